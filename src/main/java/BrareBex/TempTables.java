package BrareBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The #TEMP tables of a connection: rows written by TEMPINSERT, read as the input of an INSERT or UPDATE.
 * Names are matched without regard to case, with or without the "#TEMP" suffix.
 */
public class TempTables implements TempTableStore
{
  private final Hashtable<String, Vector<ConfigSource>> tables = new Hashtable<String, Vector<ConfigSource>>();

  private static String key(String name)
  {
    String key = name.toLowerCase();
    return key.endsWith("#temp") ? key.substring(0, key.length() - 5) : key;
  }

  public synchronized ConfigSource[] getRows(String name)
  {
    Vector<ConfigSource> rows = tables.get(key(name));
    return rows == null ? null : rows.toArray(new ConfigSource[0]);
  }

  public synchronized void drop(String name)
  {
    tables.remove(key(name));
  }
}
