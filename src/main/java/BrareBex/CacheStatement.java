package BrareBex;

/**
 * CACHE (copying a table into a cache database), also run for any other statement with autocache: not supported.
 */
public class CacheStatement extends UnsupportedStatement {
}
