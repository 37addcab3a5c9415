package BrareBex;

/**
 * The object that owns a CacheHolder.
 */
public interface CacheOwner {
}
