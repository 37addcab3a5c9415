package BrareBex;

/**
 * COMMIT on a connection without transactions: each statement is already final, so nothing to do; no rows.
 */
public class CommitStatement extends BeginTransactionStatement {
}
