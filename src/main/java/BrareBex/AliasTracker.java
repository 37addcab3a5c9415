package BrareBex;

import java.util.Arrays;

/**
 * A growable byte buffer that is filled at its end and consumed from its start.
 */
class AliasTracker {
   private byte[] data = new byte[64];
   private int length;

   public void clear() {
      length = 0;
   }

   public int size() {
      return length;
   }

   /** A copy of the content. */
   public byte[] getBytes() {
      return Arrays.copyOf(data, length);
   }

   /** Replaces the content with the first count bytes. */
   public void assign(byte[] bytes, int count) {
      length = 0;
      append(bytes, count);
   }

   public void appendAll(byte[] bytes) {
      append(bytes, bytes.length);
   }

   public void append(byte[] bytes, int count) {
      if (length + count > data.length) {
         data = Arrays.copyOf(data, Math.max(data.length * 2, length + count));
      }
      System.arraycopy(bytes, 0, data, length, count);
      length += count;
   }

   /** Drops the first count bytes. */
   public void removeFirst(int count) {
      System.arraycopy(data, count, data, 0, length - count);
      length -= count;
   }
}
