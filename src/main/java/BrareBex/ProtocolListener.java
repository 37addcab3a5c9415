package BrareBex;

/**
 * Told of the events of a ProtocolEngine connection: status and log lines, received data, errors, warnings,
 * the connection made, the server's certificate and TLS messages.
 */
public interface ProtocolListener
{
  void onStatus(int code, String message);

  void onTransfer(String data, int dataLength, String host);

  void onChunk(byte[] data, boolean eof);

  void onError(int code, String message);

  void onWarning(int code, String message);

  void onConnected();

  void onCertificate(byte[] data, String subject, String issuer, String status, boolean[] accept);

  void onMessage(String message);
}
