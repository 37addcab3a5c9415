package BrareBex;

/**
 * A statement on a table reference other than a LOCAL VIEW: not supported.
 */
public class TableRefStatement extends UnsupportedStatement {
}
