package BrareBex;

/**
 * FETCH from a cursor: not supported.
 */
public class FetchStatement extends UnsupportedStatement {
}
