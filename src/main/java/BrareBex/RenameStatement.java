package BrareBex;

/**
 * RENAME of a table: not supported.
 */
public class RenameStatement extends UnsupportedStatement {
}
