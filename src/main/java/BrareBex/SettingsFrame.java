package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * An HTTP/2 SETTINGS frame (RFC 7540, 6.5) on stream 0 with the settings that are set.
 */
class SettingsFrame
{
  private int maxConcurrentStreams = -1;
  private int initialWindowSize = -1;

  public void setMaxConcurrentStreams(int streams)
  {
    maxConcurrentStreams = streams;
  }

  public void setInitialWindowSize(int size)
  {
    initialWindowSize = size;
  }

  public byte[] toBytes()
  {
    ByteArrayOutputStream payload = new ByteArrayOutputStream();
    if (maxConcurrentStreams >= 0)
      put(payload, 0x3, maxConcurrentStreams);
    if (initialWindowSize >= 0)
      put(payload, 0x4, initialWindowSize);
    byte[] body = payload.toByteArray();
    return Http2Stream.frame(0x4, 0, 0, body, 0, body.length);
  }

  /** A setting: its 16-bit id, then its 32-bit value. */
  private static void put(ByteArrayOutputStream payload, int id, int value)
  {
    payload.write(id >> 8);
    payload.write(id);
    payload.writeBytes(Http2Stream.int32(value));
  }

  public String describe()
  {
    return "MaxConcurrentStreams=" + maxConcurrentStreams + ", InitialWindowSize=" + initialWindowSize;
  }
}
