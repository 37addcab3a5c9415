/*
 * Accumulates a running result count that can be reset and read back.
 */
package BrareBex;

public interface ResultCounter {
   void reset();

   void addResult(int count, String name);

   void addCount(int count);

   int getCount();
}
