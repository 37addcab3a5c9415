package BrareBex;

/**
 * OPEN / CLOSE of a cursor: not supported.
 */
public class CursorStatement extends UnsupportedStatement {
}
