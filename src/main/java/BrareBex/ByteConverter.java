package BrareBex;

import java.nio.charset.StandardCharsets;

/**
 * Text and bytes one to one (ISO-8859-1), so that binary data passes through text unchanged.
 */
class ByteConverter {
   public static byte[] toBytes(String text) {
      return text.getBytes(StandardCharsets.ISO_8859_1);
   }

   public static String toText(byte[] bytes) {
      return new String(bytes, StandardCharsets.ISO_8859_1);
   }
}
