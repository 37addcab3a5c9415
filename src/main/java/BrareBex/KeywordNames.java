package BrareBex;

/**
 * The names script keywords are written with: a name in one of the script namespaces (rsb:, api:, arc:).
 */
class KeywordNames
{
  private static final String[] PREFIXES = { "rsb", "api", "arc" };

  static boolean isKeywordName(String name)
  {
    int colon = name.indexOf(':');
    if (colon <= 0)
      return false;
    String prefix = name.substring(0, colon);
    for (String p : PREFIXES)
      if (p.equalsIgnoreCase(prefix))
        return true;
    return false;
  }
}
