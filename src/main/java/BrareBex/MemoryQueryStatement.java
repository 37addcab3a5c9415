package BrareBex;

/**
 * A query on a table loaded into memory: not supported.
 */
public class MemoryQueryStatement extends UnsupportedStatement {
}
