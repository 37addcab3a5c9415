package BrareBex;

import java.util.ArrayList;

/**
 * The dynamic table of an HPACK context (RFC 7541, 2.3.2): header fields, newest first, evicted oldest
 * first once their size (name and value lengths plus 32 each) passes the table's maximum size.
 */
class HeaderTable
{
  /** The number of entries in HPACK's static table; dynamic entries are numbered after them. */
  static final int STATIC_SIZE = 61;

  private final ArrayList<String[]> entries = new ArrayList<String[]>();
  private int size = 0;
  private int maxSize = 4096;

  public void clear()
  {
    entries.clear();
    size = 0;
  }

  /** Adds a field as the newest entry, evicting old ones to stay within the maximum size. */
  public void add(String name, String value)
  {
    int entrySize = name.length() + value.length() + 32;
    while (size + entrySize > maxSize && !entries.isEmpty())
    {
      String[] old = entries.remove(entries.size() - 1);
      size -= old[0].length() + old[1].length() + 32;
    }
    if (entrySize <= maxSize)
    {
      entries.add(0, new String[] { name, value });
      size += entrySize;
    }
  }

  /** The HPACK index of the field (62 for the newest entry), or -1 when the table does not hold it. */
  public int indexOf(String name, String value)
  {
    for (int i = 0; i < entries.size(); i++)
    {
      if (entries.get(i)[0].equals(name) && entries.get(i)[1].equals(value))
        return STATIC_SIZE + 1 + i;
    }
    return -1;
  }

  /** The field {name, value} at an HPACK index of the dynamic table. */
  public String[] get(int index)
  {
    int i = index - STATIC_SIZE - 1;
    if (i < 0 || i >= entries.size())
      throw new DriverException(101, "Invalid HPACK dynamic table index: " + index + ".");
    return entries.get(i);
  }
}
