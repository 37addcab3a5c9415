package BrareBex;

/**
 * The CachedEntry object contains a cached entry of a file handle
 * 
 **/
class CachedEntry {
	private FileHandle file;

	// size of the file
	long size;
	
	// time file last modified
	long time;
	
	// file type
	int kind;
	
	// is file read only
	boolean readOnly;
	
	// is file hidden
	boolean hidden;
	
	public CachedEntry(FileHandle handle, long fileModifiedTime) {

		this.file = handle;
		
		// Cache the relevant metadata
		this.size = handle.length();
		this.time = fileModifiedTime;
		this.kind = handle.getKind(); 
		this.hidden = handle.isHidden();
		this.readOnly = handle.isReadOnly();
	}
	
	/**
	 * Is the file a special file
	 * 
	 * @return true if is special
	 */
	public boolean isSpecial() {
		return (this.file instanceof SpecialFile);
	}
	
	/**
	 * Get the cached file
	 * 
	 * @return FileHandle 
	 */
	public FileHandle getFile () {
		return (this.file);
	}
}
