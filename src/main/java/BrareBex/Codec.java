package BrareBex;

/**
 * A 7z filter that converts data in place (BCJ, Delta).
 */
interface Codec {

   /** Takes the coder properties of the filter. */
   void init(byte[] properties);

   /** Starts the filter's state anew, keeping its properties. */
   void reset();

   /**
    * Converts the first size bytes of data in place, encoding if encoding is set, else decoding.
    * Returns how many bytes are done; the rest must be passed again with the bytes that follow.
    */
   int filter(byte[] data, int size, boolean encoding);
}
