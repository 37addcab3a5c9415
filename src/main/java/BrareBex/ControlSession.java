package BrareBex;

/**
 * The owner of a ControlChannel: where its packets go (remote and local end points), its mode and timeout,
 * and where the complete packets it receives are delivered.
 */
interface ControlSession
{
  int getMode();

  int getTimeout();

  String getRemoteHost();

  int getRemotePort();

  String getLocalHost();

  int getLocalPort();

  void deliverPacket(byte[] packet, String host, int port);
}
