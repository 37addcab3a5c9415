package BrareBex;

/**
 * The 7z Delta filter: each byte is stored as its difference to the byte distance places before it.
 */
class DeltaCodec implements Codec {
   private int distance = 1;
   private final byte[] history = new byte[256];
   private int pos;

   @Override
   public void init(byte[] properties) {
      distance = properties.length > 0 ? (properties[0] & 0xFF) + 1 : 1;
   }

   @Override
   public void reset() {
      java.util.Arrays.fill(history, (byte)0);
      pos = 0;
   }

   @Override
   public int filter(byte[] data, int size, boolean encoding) {
      for (int i = 0; i < size; i++) {
         byte before = history[(distance + pos) & 0xFF];
         if (encoding) {
            history[pos-- & 0xFF] = data[i];
            data[i] = (byte)(data[i] - before);
         }
         else {
            data[i] = (byte)(data[i] + before);
            history[pos-- & 0xFF] = data[i];
         }
      }
      return size;
   }
}
