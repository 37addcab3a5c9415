package BrareBex;

/**
 * What a result row belongs to.
 */
public interface ResultOwner {
}
