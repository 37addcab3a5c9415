package BrareBex;

/**
 * A statement on an index: not supported.
 */
public class IndexStatement extends UnsupportedStatement {
}
