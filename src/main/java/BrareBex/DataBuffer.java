package BrareBex;

import java.nio.charset.StandardCharsets;

/**
 * Bytes held by a component, set as bytes or as UTF-8 text.
 */
class DataBuffer
{
  private byte[] data = new byte[0];

  public void setBytes(byte[] data)
  {
    this.data = data == null ? new byte[0] : data.clone();
  }

  public void setString(String text)
  {
    this.data = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
  }

  public void clear()
  {
    this.data = new byte[0];
  }
}
