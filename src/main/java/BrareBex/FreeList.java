package BrareBex;

/**
 * A list of free blocks of one size class. The head (new FreeList()) keeps the first block and the count of
 * blocks (its value); a node is a block in the MemoryArea: stamp (its value) at +0, next block at +4, units at +8.
 */
class FreeList
{
  private MemoryArea buffer;
  public int position;
  private final boolean head;
  private int first;
  private long count;

  FreeList()
  {
    head = true;
  }

  FreeList(MemoryArea buffer, int position)
  {
    this.buffer = buffer;
    this.position = position;
    head = false;
  }

  private int nextPosition() { return head ? first : (int)buffer.getUInt(position + 4); }

  private void setNextPosition(int next)
  {
    if (head)
      first = next;
    else
      buffer.putUInt(position + 4, next);
  }

  /** The head's count of blocks; a node's stamp. */
  public long getValue() { return head ? count : buffer.getUInt(position); }

  public void setValue(long value)
  {
    if (head)
      count = value;
    else
      buffer.putUInt(position, value);
  }

  public boolean hasBlocks() { return nextPosition() != 0; }

  /** Marks the block free (stamp 0xFFFFFFFF, its units) and puts it first. */
  public void push(UnitPointer block, int units)
  {
    buffer = block.buffer;
    block.buffer.putUInt(block.position, 0xFFFFFFFFL);
    block.buffer.putUInt(block.position + 4, nextPosition());
    block.buffer.putUInt(block.position + 8, units);
    setNextPosition(block.position);
    if (head)
      count++;
  }

  /** Takes the first block. */
  public UnitPointer pop()
  {
    int block = nextPosition();
    setNextPosition((int)buffer.getUInt(block + 4));
    if (head)
      count--;
    return new UnitPointer(buffer, block);
  }

  /** The node after this one. */
  public FreeList next() { return new FreeList(buffer, nextPosition()); }

  /** Unlinks the node after this one. */
  public void removeNext() { setNextPosition((int)buffer.getUInt(nextPosition() + 4)); }

  public static UnitPointer toCursor(FreeList node) { return new UnitPointer(node.buffer, node.position); }

  public static UnitPointer toCursor(Segment block) { return new UnitPointer(block.buffer, block.position); }
}
