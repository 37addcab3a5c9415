package BrareBex;

/**
 * Told of the events of a statement session.
 */
public interface StatementListener {
  void onInfo(int msgNumber, String msgText);

  void onMessage(String sererr, int msgNumber, String msgText);

  void onWarn(int msgNumber, String msgText);

  void onCount(int count);

  void onError(int msgNumber, String msgText);

  void onPair(String key, String value);

  void onDetail(int type, String name, String value);

  void onFlags(String name, boolean[] flags);

  void onRowFull(String row, String dbname, String field, String format, String names, boolean flags);

  void onBinaryRow(byte[] bytes, String dbname, String field, String format, boolean[] flags);

  void onStart(String name);

  void onStatus(int code);

  void onNotice(String name, int msgNumber, String msgText);

  void onLargeBlob(int type, long size, int last, byte[] data);
}
