package BrareBex;

/**
 * FETCH from a cursor: the connection declares no cursors (see CursorStatement), so the statement fails as not
 * supported when it is prepared; rows are read through the result set of a SELECT.
 */
public class FetchStatement extends UnsupportedStatement {
}
