package BrareBex;

/**
 * Told of the events of a remote client: connection, errors, confirmations, status, messages, entries,
 * progress, certificates, log lines and transferred data.
 */
public interface ClientEventSink {
  void onConnected(int status);

  void onError(int code, String description);

  void onConfirm(int first, int second, boolean[] result);

  void onStatus(String name, String value);

  void onMessage(int code, String first, String second);

  void onEntry(int code, String first, String second, long size, String third, String fourth, String fifth);

  void onProgress(int direction, long done, long total, int percent);

  void onCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept);

  void onLog(String message);

  void onDisconnected(int status);

  void onTransfer(int direction, long position, int length, byte[] data);
}
