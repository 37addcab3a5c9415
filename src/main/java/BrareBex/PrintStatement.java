package BrareBex;

/**
 * PRINT of a message: not supported.
 */
public class PrintStatement extends UnsupportedStatement {
}
