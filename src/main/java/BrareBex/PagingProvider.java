package BrareBex;

/**
 * A page provider that loads the pages itself: it is given the page size and index and loads the page.
 * Its page keys are "index" or "index|size".
 */
public interface PagingProvider extends PageProvider
{
  void setPageSize(int size) throws OAuthException;

  void setPageIndex(int index) throws OAuthException;

  void load(String key) throws OAuthException;

  /** The page index of the key; paging[0] is set to the page size it names, or 0. */
  static int parsePageKey(String key, int[] paging)
  {
    String[] parts = TextUtil.split(TextUtil.defaultIfEmpty(key, "0"), "|");
    paging[0] = parts.length > 1 ? TextUtil.toInt(parts[1], 0) : 0;
    return TextUtil.toInt(parts[0], 0);
  }
}
