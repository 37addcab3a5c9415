package BrareBex;

/**
 * An object a BoundTask is bound to; the task runs only while it is not closed.
 */
interface BoundObject
{
  boolean isClosed();
}
