/*
 * Returns one shared String for each distinct run of characters taken from a StringBuilder, so
 * text already seen needs no new String. Text is hashed by one of three schemes chosen at
 * construction, looked up in a power-of-two table of chained entries, and added when missing; the
 * table doubles as entries accumulate. The seed comes from the clock, so bucket placement differs
 * between instances, but equal text always meets in the same bucket within one instance.
 */
package BrareBex;

public class StringInterner {
   private int count;
   /**
    * One less than the bucket count, a power of two, so hash & mask is a bucket index; starts at
    * 31 for 32 buckets.
    */
   private int mask;
   private Entry[] buckets;
   private int seed;
   /**
    * 0 forward, 1 backward, 2 multiplicative; any other value makes intern throw.
    */
   private int hashKind;
   /**
    * Zero compares from the first character, any other value from the last; both compare
    * characters exactly.
    */
   private int ignoreCase;

   public StringInterner() {
      this(0, 0);
   }

   public StringInterner(int hashKind, int ignoreCase) {
      this.hashKind = hashKind;
      this.ignoreCase = ignoreCase;
      mask = 31;
      buckets = new Entry[mask + 1];
      seed = (int) System.currentTimeMillis();
   }

   public String intern(StringBuilder source) {
      return intern(source, 0, source.length());
   }

   public String intern(StringBuilder source, int offset) {
      return intern(source, offset, source.length() - offset);
   }

   /**
    * An empty range returns the empty literal without touching the table; on a miss only the range
    * is copied into a new String.
    */
   public String intern(StringBuilder source, int offset, int length) {
      int hash, index;
      Entry b;

      if (length == 0)
         return "";

      switch (hashKind) {
      case 0:
         hash = hashForward(source, offset, length);
         break;
      case 1:
         hash = hashBackward(source, offset, length);
         break;
      case 2:
         hash = hashMultiplicative(source, offset, length);
         break;
      default:
         throw new IllegalArgumentException("hashKind");
      }

      for (b = buckets[hash & mask]; b != null; b = b.next) {
         if (b.hash == hash && matches(b.text, source, offset, length))
            return b.text;
      }

      return addEntry(source.substring(offset, offset + length), source, hash);
   }

   private int hashForward(StringBuilder name, int offset, int length) {
      int hash;

      {
         hash = seed
               ;
         hash += length;
         // The first character is mixed in before the loop, so length must be at least 1, which
         // intern ensures.
         hash += (name.charAt(offset) ^ (hash << 7));

         for (int i = offset + 1; i < offset + length; i++) {
            hash += name.charAt(i) ^ (hash << 7);
         }

         // Subtracting right-shifted copies lets high bits reach the low bits that hash & mask
         // uses.
         hash -= hash >> 17;
         hash -= (hash >> 11);
         hash -= (hash >> 5);
      }

      return hash;
   }

   private int hashBackward(StringBuilder name, int offset, int length) {
      int hash;

      {
         hash = seed
               ;
         hash += length;
         int mid = length/2;

         // Only indexes from length/2 to the end are hashed, so for length 5 indexes 4, 3 and 2
         // count; strings differing only in the front half share a hash and are told apart by
         // matches.
         for (int i = length - 1; i >= mid; i--) {
            hash += name.charAt(offset + i) ^ (hash << 7);
         }

         hash -= hash >> 17;
         hash -= (hash >> 11);
         hash -= (hash >> 5);
      }

      return hash;
   }

   private int hashMultiplicative(StringBuilder name, int offset, int length) {
      int hash;

      {
         // Only the seed, the first, middle and last characters and the length take part, with int
         // overflow wrapping; for length 4 the middle index is 2.
         hash = seed
               * 31
               * name.charAt(offset)
               * 31
               * name.charAt(offset + length / 2)
               * 31
               * name.charAt(offset + length - 1)
               * 31
               ;
         hash *= length;
      }
      return hash;
   }

   private String addEntry(String text, StringBuilder source, int hash) {
      int index;
      Entry b;

      index = hash & mask;
      b = new Entry(text, hash, buckets[index]);
      buckets[index] = b;

      // Post-increment compares the old count: with mask 31 the 32nd entry makes count 32 and
      // doubles the table to 64 buckets.
      if (count++ == mask)
         resize();

      return text;
   }

   private void resize() {
      int newMask;
      Entry[] newBuckets;
      Entry[] oldBuckets;
      int i;
      int index;
      Entry old;
      Entry next;

      // Keeps the all-ones form, so 31 becomes 63.
      newMask = (mask << 1) + 1;
      newBuckets = new Entry[newMask + 1];
      oldBuckets = buckets;

      for (i = 0; i < oldBuckets.length; i++) {
         old = oldBuckets[i];

         while (old != null) {
            // Stored hashes are reused, so entries are relinked without rehashing text; order
            // within a chain may reverse.
            index = old.hash & newMask;
            next = old.next;
            old.next = newBuckets[index];
            newBuckets[index] = old;
            old = next;
         }
      }

      buckets = newBuckets;
      mask = newMask;
   }

   private boolean matches(String entry, StringBuilder str, int offset, int length) {
      // The length check first means a prefix never matches a longer entry.
      if (entry.length() != length)
         return false;

      if (ignoreCase == 0) {
         for (int i = 0; i < entry.length(); i++) {
            if (str.charAt(offset + i) != entry.charAt(i))
               return false;
         }
      } else {
         for (int i = length - 1; i >= 0; i--) {
            if (str.charAt(offset + i) != entry.charAt(i))
               return false;
         }
      }

      return true;
   }

   class Entry {
      public String text;
      public int hash;
      public Entry next;

      public Entry(String text, int hash, Entry next) {
         this.text = text;
         this.hash = hash;
         this.next = next;
      }
   }
}
