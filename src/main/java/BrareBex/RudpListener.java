package BrareBex;

/**
 * Told of the events of a RudpConnection, each with the connection's id: data received (data[offset,
 * offset + length)), connection made and closed, data sent and acknowledged, and errors.
 */
public interface RudpListener
{
  void onData(byte[] data, int offset, int length);

  void onError(String connectionId, int code, String desc);

  void onConnect(String connectionId, String remoteEndPoint);

  void onClose(String connectionId);

  void onSend(String connectionId, String remoteEndPoint);

  void onSendError(String connectionId, int code, String desc);

  void onRemoteError(String connectionId, int code, String desc);

  void onDataSent(String connectionId, byte[] data);

  void onFailure(String connectionId, int code, String desc);

  void onTimeout(String connectionId);
}
