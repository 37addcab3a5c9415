package BrareBex;

import java.util.Hashtable;

/**
 * The keywords added to the script language: each keyword's name (without prefix) to the name of the operation it
 * calls (see CustomKeyword).
 */
class KeywordRegistry
{
  private static final Hashtable<String, String> CUSTOM_KEYWORDS = new Hashtable<String, String>();

  static Hashtable<String, String> getCustomKeywords()
  {
    return CUSTOM_KEYWORDS;
  }
}
