package BrareBex;

/**
 * RENAME of a table or column: the ADP API's tables and columns are fixed by the provider's schemas, so the
 * statement fails as not supported when it is prepared.
 */
public class RenameStatement extends UnsupportedStatement {
}
