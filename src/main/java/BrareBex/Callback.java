package BrareBex;

/**
 * A callback registered by name with a query context (QueryContext2.register).
 */
public interface Callback {
}
