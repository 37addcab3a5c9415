package BrareBex;

/**
 * Plain helpers for length-prefixed packets: joining byte arrays and big-endian integers of a given width.
 */
class PacketBytes
{
  public static byte[] concat(byte[] a, byte[] b)
  {
    byte[] joined = java.util.Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, joined, a.length, b.length);
    return joined;
  }

  /** The low width bytes of value, most significant first. */
  public static byte[] toBytes(int value, int width)
  {
    byte[] out = new byte[width];
    for (int i = width - 1; i >= 0; i--, value >>>= 8)
      out[i] = (byte)value;
    return out;
  }

  /** The big-endian unsigned integer in data[offset..offset+width). */
  public static int readInt(byte[] data, int offset, int width)
  {
    if (offset + width > data.length)
      return Integer.MAX_VALUE;
    int value = 0;
    for (int i = 0; i < width; i++)
      value = (value << 8) | (data[offset + i] & 0xFF);
    return value;
  }
}
