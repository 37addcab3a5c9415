package BrareBex;

/**
 * PRINT message: its text would reach the caller as a warning, and the connection gives no warnings (its
 * getWarnings returns none), so the statement fails as not supported when it is prepared.
 */
public class PrintStatement extends UnsupportedStatement {
}
