package BrareBex;

/**
 * The rows of the result that a query context fills (QueryContext2.getResultSet).
 */
public interface ResultSetBuffer {
}
