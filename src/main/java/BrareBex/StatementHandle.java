package BrareBex;

/**
 * A statement the driver runs, released with close().
 */
public interface StatementHandle extends AutoCloseable
{
}
