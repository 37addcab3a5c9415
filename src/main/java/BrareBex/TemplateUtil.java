package BrareBex;

import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Helpers of the template tags.
 */
class TemplateUtil
{
  /** The text as a regular expression that matches it literally. */
  static String quoteRegex(String text)
  {
    return Pattern.quote(text);
  }

  /** Whether the text is a whole number, with an optional sign. */
  static boolean isNumber(String text)
  {
    return text != null && text.trim().matches("[-+]?\\d+");
  }

  static int toInt(String text)
  {
    return Integer.parseInt(text.trim());
  }

  /**
   * Splits "prefix:name" or "name"; null if a part is empty or the prefix is not one of the declared namespaces
   * (prefix to URI).
   */
  static AttributeName parseAttributeName(String name, Hashtable namespaces)
  {
    int colon = name.indexOf(':');
    String prefix = colon == -1 ? "" : name.substring(0, colon);
    String localName = name.substring(colon + 1);
    if (localName.length() == 0 || (colon != -1 && !namespaces.containsKey(prefix)))
      return null;
    return new AttributeName(prefix, localName);
  }
}
