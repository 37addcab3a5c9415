package BrareBex;

/**
 * A block of 12-byte units in a MemoryArea: stamp (0xFFFFFFFF when free) at +0, next block at +4, length in
 * units at +8. A list of segments ends at next 0.
 */
class Segment
{
  public MemoryArea buffer;
  public int position;

  Segment(MemoryArea buffer, int position)
  {
    this.buffer = buffer;
    this.position = position;
  }

  public long getValue() { return buffer.getUInt(position); }

  public void setValue(long stamp) { buffer.putUInt(position, stamp); }

  public long getLength() { return buffer.getUInt(position + 8); }

  public void setLength(long units) { buffer.putUInt(position + 8, units); }

  public void setNext(Segment next) { buffer.putUInt(position + 4, next == null ? 0 : next.position); }

  /** Makes s the last block after this one. */
  public void link(Segment s)
  {
    setNext(s);
    s.setNext(null);
  }

  public boolean hasBlocks() { return buffer.getUInt(position + 4) != 0; }

  /** Takes the block after this one out of the list. */
  public UnitPointer pop()
  {
    int first = (int)buffer.getUInt(position + 4);
    buffer.putUInt(position + 4, buffer.getUInt(first + 4));
    return new UnitPointer(buffer, first);
  }

  /** Moves forward by units; returns the new position. */
  public int advance(int units)
  {
    position += units * 12;
    return position;
  }

  public static UnitPointer asCursor(Segment s) { return new UnitPointer(s.buffer, s.position); }
}
