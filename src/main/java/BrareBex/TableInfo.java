package BrareBex;

import java.util.Hashtable;

/**
 * A table of the data source and its table-level attributes ("other:paths", "other:supportspagination", ...).
 */
public class TableInfo
{
    private final String name;
    private final Hashtable<String, String> options = new Hashtable<String, String>();

    public TableInfo(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getOption(String key)
    {
        return options.get(key.toLowerCase());
    }

    public void setOption(String key, String value)
    {
        options.put(key.toLowerCase(), value);
    }
}
