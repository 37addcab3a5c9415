package BrareBex;

/**
 * Receives the events of a SocketServer; connections are named by their connection id.
 */
interface ServerListener
{
  void onConnected(String connectionId, int code, String description);

  /** Set accept[0] to false to refuse the connection. */
  void onConnectionRequest(String address, int port, boolean[] accept);

  /** Data read from a connection; done when no more data waits to be read. */
  void onDataIn(String connectionId, byte[] data, boolean done);

  void onDisconnected(String connectionId, int code, String description);

  void onError(String connectionId, int code, String description);

  void onReadyToSend(String connectionId);

  void onStatus(String connectionId, String message);

  void onCertificate(String connectionId, byte[] certificate, String subject, String issuer, String status, boolean[] accept);

  void onRequest(String connectionId, String first, String second, int[] codes, String[] third, String[] fourth, String[] fifth);
}
