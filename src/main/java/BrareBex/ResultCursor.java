package BrareBex;

/**
 * A cursor over the rows of a statement, released with close().
 */
public interface ResultCursor extends AutoCloseable
{
}
