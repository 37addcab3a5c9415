package BrareBex;

/**
 * OPEN, CLOSE or DEALLOCATE of a cursor: the connection keeps no cursors (the rows of a SELECT are read through its
 * result set), so the statement fails as not supported when it is prepared.
 */
public class CursorStatement extends UnsupportedStatement {
}
