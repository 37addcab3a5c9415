package BrareBex;

/**
 * The secondary buffer of a query context, persistent or not (QueryContext2.getSecondaryBuffer).
 */
public interface StreamBuffer {
}
