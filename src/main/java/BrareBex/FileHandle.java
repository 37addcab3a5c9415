package BrareBex;

import java.io.File;

/**
 * A file of the file system with the metadata that CachedEntry caches.
 */
class FileHandle {
  public static final int KIND_FILE = 0;
  public static final int KIND_DIRECTORY = 1;

  protected final File file;

  public FileHandle(File file) {
    this.file = file;
  }

  public long length() {
    return file.length();
  }

  public int getKind() {
    return file.isDirectory() ? KIND_DIRECTORY : KIND_FILE;
  }

  public boolean isHidden() {
    return file.isHidden();
  }

  public boolean isReadOnly() {
    return file.exists() && !file.canWrite();
  }
}
