package BrareBex;

/**
 * USE catalog: not supported.
 */
public class UseStatement extends UnsupportedStatement {
}
