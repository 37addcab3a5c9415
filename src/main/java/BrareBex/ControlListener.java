package BrareBex;

/**
 * A control channel as its session drives it: activated, sent packets, given time to handle events, shut down
 * and reset.
 */
interface ControlListener
{
  boolean isActive();

  void setActive(boolean active);

  void send(byte[] bytes) throws DriverException;

  void processEvents();

  void shutdown();

  void resetConnection();
}
