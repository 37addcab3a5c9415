package BrareBex;

/**
 * Base of the rows of a result; rows may be copied.
 */
public abstract class BaseRow implements Cloneable {
}
