package BrareBex;

import java.io.File;

/**
 * A file that is neither a regular file nor a directory (a device, a pipe).
 */
class SpecialFile extends FileHandle {
  public SpecialFile(File file) {
    super(file);
  }
}
