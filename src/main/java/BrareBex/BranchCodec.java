package BrareBex;

/**
 * The 7z BCJ (x86) filter: the relative addresses of CALL and JMP instructions are stored as absolute ones,
 * which compress better.
 */
class BranchCodec implements Codec {
   private static final boolean[] MASK_TO_ALLOWED_STATUS = {true, true, true, false, true, false, false, false};
   private static final int[] MASK_TO_BIT_NUMBER = {0, 1, 2, 2, 3, 3, 3, 3};

   private int startOffset = 0;
   private int pos;
   private int prevMask;

   @Override
   public void init(byte[] properties) {
      startOffset = properties.length >= 4 ? ByteUtil.readShort(properties, 0) | (ByteUtil.readShort(properties, 2) << 16) : 0;
   }

   @Override
   public void reset() {
      pos = startOffset + 5;
      prevMask = 0;
   }

   private static boolean test86MSByte(byte b) {
      int i = b & 0xFF;
      return i == 0x00 || i == 0xFF;
   }

   @Override
   public int filter(byte[] data, int size, boolean encoding) {
      int prevPos = -1;
      int end = size - 5;
      int i;
      for (i = 0; i <= end; ++i) {
         if ((data[i] & 0xFE) != 0xE8)
            continue;
         prevPos = i - prevPos;
         if ((prevPos & ~3) != 0) {
            prevMask = 0;
         }
         else {
            prevMask = (prevMask << (prevPos - 1)) & 7;
            if (prevMask != 0 && (!MASK_TO_ALLOWED_STATUS[prevMask] || test86MSByte(data[i + 4 - MASK_TO_BIT_NUMBER[prevMask]]))) {
               prevPos = i;
               prevMask = (prevMask << 1) | 1;
               continue;
            }
         }
         prevPos = i;
         if (test86MSByte(data[i + 4])) {
            int src = (data[i + 1] & 0xFF) | ((data[i + 2] & 0xFF) << 8) | ((data[i + 3] & 0xFF) << 16) | ((data[i + 4] & 0xFF) << 24);
            int dest;
            while (true) {
               dest = encoding ? src + (pos + i) : src - (pos + i);
               if (prevMask == 0)
                  break;
               int index = MASK_TO_BIT_NUMBER[prevMask] * 8;
               if (!test86MSByte((byte)(dest >>> (24 - index))))
                  break;
               src = dest ^ ((1 << (32 - index)) - 1);
            }
            data[i + 1] = (byte)dest;
            data[i + 2] = (byte)(dest >>> 8);
            data[i + 3] = (byte)(dest >>> 16);
            data[i + 4] = (byte)(~(((dest >>> 24) & 1) - 1));
            i += 4;
         }
         else {
            prevMask = (prevMask << 1) | 1;
         }
      }
      prevPos = i - prevPos;
      prevMask = ((prevPos & ~3) != 0) ? 0 : prevMask << (prevPos - 1);
      pos += i;
      return i;
   }
}
