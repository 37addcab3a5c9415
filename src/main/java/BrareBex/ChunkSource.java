package BrareBex;

/**
 * Supplies bytes in chunks: each call appends the next chunk to the buffer, or nothing at the end.
 */
interface ChunkSource {
  void fill(StringBuilderLike buffer);
}
