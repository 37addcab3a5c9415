package BrareBex;

/**
 * A file that ExtendedFileService.listFiles found.
 */
class FileEntry {
	public final String name;
	public final String path;
	public final long length;
	public final boolean directory;

	public FileEntry(String name, String path, long length, boolean directory) {
		this.name = name;
		this.path = path;
		this.length = length;
		this.directory = directory;
	}
}
