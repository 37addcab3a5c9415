package BrareBex;

/**
 * A query run as a command of its own: not supported.
 */
public class SelectCommandStatement extends UnsupportedStatement {
}
