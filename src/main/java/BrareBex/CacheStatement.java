package BrareBex;

/**
 * CACHE, or a statement on a connection with autocache: its rows would be copied into a cache database, and this
 * driver has none, so the statement fails as not supported when it is prepared.
 */
public class CacheStatement extends UnsupportedStatement {
}
