package BrareBex;

/**
 * The memory of a PPMd-style model: a header holding the freed-block list head, then the units, read and
 * written as little-endian 32-bit values.
 */
class MemoryArea
{
  /** Offset of the first unit: the 12-byte freed-list head comes before it, so offset 0 never names a unit. */
  public static final int baseOffset = 12;

  final byte[] bytes;

  MemoryArea(int size)
  {
    bytes = new byte[baseOffset + size];
  }

  /** The head node of the list that collects freed blocks while they are merged. */
  public Segment getFreedList()
  {
    return new Segment(this, 0);
  }

  public long getUInt(int position)
  {
    return (bytes[position] & 0xFFL) | (bytes[position + 1] & 0xFFL) << 8 | (bytes[position + 2] & 0xFFL) << 16 | (bytes[position + 3] & 0xFFL) << 24;
  }

  public void putUInt(int position, long value)
  {
    bytes[position] = (byte)value;
    bytes[position + 1] = (byte)(value >>> 8);
    bytes[position + 2] = (byte)(value >>> 16);
    bytes[position + 3] = (byte)(value >>> 24);
  }
}
