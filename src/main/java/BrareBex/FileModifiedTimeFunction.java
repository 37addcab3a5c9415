/*
 * Implements FILEMODIFIEDTIME. It takes one URI or path argument, converts it to a local path, and
 * returns that file's last-modified time as a timestamp.
 */
package BrareBex;

import java.io.File;

public class FileModifiedTimeFunction extends Function {
  public FileModifiedTimeFunction() {
    super("FILEMODIFIEDTIME", 93, 1, 1);
  }

  @Override
  public Object evaluate(final Context context, final Object[] array) throws Exception {
    checkArguments(array);
    final String uri = converter.asString(array[0], (String)null);
    // For null or empty input the error message shows an empty string rather than the argument.
    if (TextUtil.isNullOrEmpty(uri)) {
      throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", new Object[] { "" });
    }
    final String path = TextUtil.toLocalPath(uri);
    File file;
    try {
      file = new File(path);
    }
    catch (Exception obj) {
      throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", new Object[] { path });
    }
    // Missing paths and directories are rejected alike: both existence checks must pass and the
    // path must be a regular file.
    if (file == null || !SystemHelper.fileExists(path) || !file.isFile()) {
      throw FunctionErrors.create("Function", "The URI is invalid '{0}'.", new Object[] { path });
    }
    return CalendarDate.fromMillis(file.lastModified(), false).toTimestamp();
  }
}
