package BrareBex;

class FileStorage {
	
	private StorageEngine engine = null;
	
	public FileStorage(){
	}
	
	/**
	 * open the file storage
	 */
	public void open(ConverterHost conn, String filename) {
		this.engine = new StorageEngine(conn, filename);
		this.engine.open();
	}
	
	/**
	 * number of pages
	 * 
	 * @return int
	 */
	public int size() {
		return this.engine.pages.size();
	}
	
	/**
	 * @param idx int
	 * @return FileEntryInfo
	 */
	public FileEntryInfo getPage(int idx) {
		return this.engine.pages.get(idx);
	}

	/**
	 * Rewrites every scan state that refers to one of the given hashes.
	 */
	public void scan(PageSet hashSet, String baseUri, ConverterHost conn) {

		for (int i = 0; i < this.engine.scanStates.size(); i++) {

			ScanState state = this.engine.scanStates.get(i);
			boolean containsHash = false;
			for (int j = 0; j < state.hashes.size(); j++) {
				if (hashSet.contains(state.hashes.get(j))) {
					containsHash = true;
					break;
				}
			}

			if (containsHash == false) {
				continue;
			}

			StorageEngine.prepareState(state, i, hashSet, false, "");
			HashWriter hashWriter = new HashWriter(state, this.engine.pages, hashSet);
			StorageEngine.writeState(state, state.root, baseUri, conn, hashWriter);
			hashWriter.close();
		}

	}

	/**
	 * Clears the page at idx; fails when its entry still has content.
	 */
	public void truncate(PageSet hashSet, int idx) {
		FileEntryInfo fei = this.getPage(idx);
		if (fei.hasContent()) {
			throw new DriverException("The file is not empty:" + fei.name);
		}
		if (hashSet.contains(idx) == false) {
			return;
		}
		hashSet.setState(idx, fei.folder);
		if (fei.folder == false) {
			hashSet.write(idx, new byte[0], 0, 0);
		}
		hashSet.setNext(idx, -1);
	}

	public void close() {
		this.engine.close();
	}

	public void attach(ConverterHost conn) {
		this.engine.attach(conn);
	}

}
