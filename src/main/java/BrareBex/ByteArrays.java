package BrareBex;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small helpers on byte arrays and strings.
 */
class ByteArrays {

  public static byte[] copyRange(byte[] data, int offset, int length) {
    return Arrays.copyOfRange(data, offset, offset + length);
  }

  public static boolean isEmpty(String value) {
    return value == null || value.length() == 0;
  }

  // Splits on the separator, trimming the items if asked, and keeping empty items only if asked.
  public static String[] split(String value, String separator, boolean trim, boolean keepEmpty) {
    ArrayList<String> items = new ArrayList<String>();
    if (value == null) {
      return new String[0];
    }
    int start = 0;
    while (true) {
      int end = value.indexOf(separator, start);
      String item = end < 0 ? value.substring(start) : value.substring(start, end);
      if (trim) {
        item = item.trim();
      }
      if (keepEmpty || item.length() > 0) {
        items.add(item);
      }
      if (end < 0) {
        break;
      }
      start = end + separator.length();
    }
    return items.toArray(new String[0]);
  }
}
