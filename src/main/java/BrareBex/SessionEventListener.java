package BrareBex;

/**
 * Told of the events of a session: notices, flags, blobs, warnings, errors, the start of a named item, rows,
 * columns and name/value pairs.
 */
public interface SessionEventListener {
  void onNotice(String name, int status, String value);

  void onFlags(String name, int status, boolean[] flags);

  void onBlob(String name, byte[] blob, boolean last);

  void onWarning(String name, int status, String value);

  void onError(String name, int status, String value);

  void onStart(String name);

  void onRow(String name, byte[] blob, String dbname, String field, String url, boolean[] flags);

  void onColumns(String name, String dbname, String type, int[] offsets, String[] field, String[] format, String[] descr);

  void onPair(String name, String value);
}
