package BrareBex;

import java.util.Arrays;

/**
 * Secret bytes (a nonce or key), overwritten with zeros when cleared.
 */
class SecretBuffer
{
  private byte[] data = new byte[0];

  public void setBytes(byte[] data)
  {
    clear();
    this.data = data == null ? new byte[0] : data.clone();
  }

  public void clear()
  {
    Arrays.fill(this.data, (byte)0);
    this.data = new byte[0];
  }
}
