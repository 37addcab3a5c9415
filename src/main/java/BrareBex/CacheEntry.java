package BrareBex;

/**
 * The entry that all CachedNamedBase instances of one normalized name share.
 */
class CacheEntry {
  int count;
  final String key;

  public CacheEntry(int count, String key) {
    this.count = count;
    this.key = key;
  }
}
