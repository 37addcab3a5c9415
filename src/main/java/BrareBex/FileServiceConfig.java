package BrareBex;

/**
 * Settings of the file services: the folder that relative paths are resolved against.
 */
class FileServiceConfig {
	public final String baseDir;

	public FileServiceConfig(String baseDir) {
		this.baseDir = baseDir;
	}
}
