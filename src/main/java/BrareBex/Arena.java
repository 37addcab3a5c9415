package BrareBex;

/**
 * The memory of a PPMd-style model: its text grows up from the start (cursor) while its sub-allocator hands out
 * blocks of 12-byte units from the rest, in 38 size classes of 1 to 128 units.
 */
class Arena
{
  /** The end of the model's text; the allocator's units stay above it. */
  public UnitPointer cursor;

  final SpaceManager allocator = new SpaceManager(this);

  Arena()
  {
    // size classes: 1-4 units step 1, up to 12 step 2, up to 24 step 3, up to 128 step 4
    for (int i = 0, k = 0; i < allocator.symbolLengths.length; i++)
    {
      int step = i >= 12 ? 4 : (i >> 2) + 1;
      do
      {
        allocator.lengthLookup[k++] = (short)i;
      }
      while (--step != 0);
      allocator.symbolLengths[i] = (short)k;
    }
  }
}
