package BrareBex;

/**
 * The key that identifies a result row.
 */
public interface ResultKey {
}
