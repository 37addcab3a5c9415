package BrareBex;

/**
 * A position in a MemoryArea, moved in bytes; viewed as a Segment or FreeList node at the same place.
 */
class UnitPointer
{
  public MemoryArea buffer;
  public int position;

  UnitPointer(MemoryArea buffer, int position)
  {
    this.buffer = buffer;
    this.position = position;
  }

  public UnitPointer copy() { return new UnitPointer(buffer, position); }

  public int getPosition() { return position; }

  public void setPosition(int position) { this.position = position; }

  public void advance(int bytes) { position += bytes; }

  /** Writes a 16-bit character (little-endian) at the position. */
  public void writeChar(char c)
  {
    buffer.bytes[position] = (byte)c;
    buffer.bytes[position + 1] = (byte)(c >>> 8);
  }

  public static Segment toSegment(UnitPointer p) { return new Segment(p.buffer, p.position); }

  public static FreeList toFreeList(UnitPointer p) { return new FreeList(p.buffer, p.position); }
}
