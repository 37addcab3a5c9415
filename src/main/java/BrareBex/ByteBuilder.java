package BrareBex;

import java.util.Arrays;

/**
 * A growable byte buffer.
 */
class ByteBuilder {
  private byte[] data = new byte[32];
  private int length;

  public void clear() {
    length = 0;
  }

  public int length() {
    return length;
  }

  /** A copy of the content. */
  public byte[] getBytes() {
    return Arrays.copyOf(data, length);
  }

  /** Replaces the content with the first count bytes. */
  public void set(byte[] bytes, int count) {
    length = 0;
    append(bytes, count);
  }

  public void append(byte[] bytes, int count) {
    if (length + count > data.length) {
      data = Arrays.copyOf(data, Math.max(data.length * 2, length + count));
    }
    System.arraycopy(bytes, 0, data, length, count);
    length += count;
  }

  public void copyFrom(ByteBuilder other) {
    set(other.data, other.length);
  }
}
