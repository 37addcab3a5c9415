package BrareBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The #TEMP tables of a connection: rows written by TEMPINSERT, read as the input of an INSERT or UPDATE.
 * Names are matched without regard to case, with or without the "#TEMP" suffix.
 */
public class TempTables implements TempTableStore, TableWriter
{
  private final Hashtable<String, Vector<ConfigSource>> tables = new Hashtable<String, Vector<ConfigSource>>();
  private final Hashtable<String, ConfigSource> columns = new Hashtable<String, ConfigSource>();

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
    columns.remove(key(name));
  }

  /** Adds the rows to the table (made when it has none yet). */
  public synchronized void writeRows(Token table, ConfigSource[] rows)
  {
    Vector<ConfigSource> list = tables.get(key(table.getName()));
    if (list == null)
    {
      list = new Vector<ConfigSource>();
      tables.put(key(table.getName()), list);
    }
    for (ConfigSource row : rows)
    {
      list.add(row);
    }
  }

  /** Sets the type names of the table's columns (name -> type name), keeping those it had for other columns. */
  public synchronized void writeColumns(Token table, ConfigSource types)
  {
    ConfigSource known = columns.get(key(table.getName()));
    if (known == null)
    {
      columns.put(key(table.getName()), types);
    }
    else
    {
      TextUtil.applyProperties(types, known, true);
    }
  }
}
