package BrareBex;

/**
 * An HTTP/2 WINDOW_UPDATE frame (RFC 7540, 6.9) for the connection (stream 0).
 */
class WindowUpdateFrame
{
  private int increment;

  public void setIncrement(int increment)
  {
    this.increment = increment;
  }

  public byte[] toBytes()
  {
    return Http2Stream.frame(0x8, 0, 0, Http2Stream.int32(increment & 0x7fffffff), 0, 4);
  }

  public String describe()
  {
    return "Increment=" + increment;
  }
}
