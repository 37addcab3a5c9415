package BrareBex;

/**
 * Marks a CursorSource that stands in for a cursor not opened yet: a LazyResolver holding one resolves it again.
 */
interface PendingCursor extends CursorSource
{
}
