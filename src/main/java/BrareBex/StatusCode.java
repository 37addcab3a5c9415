package BrareBex;

/**
 * The status of a query context (QueryContext2.getStatus).
 */
public interface StatusCode {
}
