package BrareBex;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the crypto components.
 */
public class StringHelper
{
  public static byte[] toBytes(String text)
  {
    return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
  }

  public static String substring(String text, int begin, int end)
  {
    return text.substring(begin, end);
  }
}
