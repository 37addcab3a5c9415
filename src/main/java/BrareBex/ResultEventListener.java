package BrareBex;

/**
 * Told of the events of a result session.
 */
public interface ResultEventListener {
  void onFlags(int status, boolean[] flags);

  void onCount(int count);

  void onRecord(String tagName, int width, int count, String checksum, boolean[] flags);

  void onNames(String[] name, boolean[] flags);

  void onData(byte[] blob, String field, long size, int index);
}
