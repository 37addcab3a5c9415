/*
 * Stores a name and a logger for subclasses, while lookup maps each name, after
 * TextUtil.normalizeKey, to one CacheEntry in a static table.
 */
package BrareBex;

import java.util.Hashtable;

class CachedNamedBase {

  protected String name;

  protected Logger2 source;

  // Returns the entry shared by all instances with the same normalized name
  protected CacheEntry lookup() {
    CacheEntry object = null;
    String key = TextUtil.normalizeKey(name, true);
    if (CachedNamedBase.cache.containsKey(key))
      object = CachedNamedBase.cache.get(key);
    else {
      object = new CacheEntry(0, key);
      CachedNamedBase.cache.put(key, object);
    }

    return object;
  }
  
  /**
   * This table is static, so every instance shares the same entries, and nothing in this class
   * removes them.
   */
  static private  Hashtable<String, CacheEntry> cache = new Hashtable<String, CacheEntry>();

  public CachedNamedBase(String name, Logger2 source) {
    this.name = name;
    this.source = source;
  }
}
