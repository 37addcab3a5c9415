package BrareBex;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * An item: named attributes, each holding one or more values, kept in the order they were first set. Names match
 * without regard to case; names that start with '_' are internal.
 */
public class RowCursor
{
    private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();

    /** The first value of the attribute, or null. */
    public String getAttr(String name)
    {
        return getAttrAt(name, 1);
    }

    /** The value at the 1-based position ref of the attribute, or null. */
    public String getAttrAt(String name, int ref)
    {
        Vector<String> list = values.get(name.toLowerCase());
        return list == null || ref < 1 || ref > list.size() ? null : list.get(ref - 1);
    }

    /** The values of the attribute, or null if it is not set. */
    public Vector getAttrValues(String name)
    {
        Vector<String> list = values.get(name.toLowerCase());
        return list == null ? null : new Vector<String>(list);
    }

    /** Sets the attribute to the single value. */
    public void setAttr(String name, String value)
    {
        values.remove(name.toLowerCase());
        appendAttr(name, value);
    }

    /** Adds a value to the attribute. */
    public void appendAttr(String name, String value)
    {
        String key = name.toLowerCase();
        if (!values.containsKey(key))
        {
            names.put(key, name);
            values.put(key, new Vector<String>());
        }
        values.get(key).add(value);
    }

    /** Removes the attributes that match the pattern ("*", "prefix*" or a name). */
    public void clearAttr(String pattern)
    {
        for (Iterator<String> it = names.keySet().iterator(); it.hasNext(); )
        {
            String key = it.next();
            if (matches(pattern, key))
            {
                it.remove();
                values.remove(key);
            }
        }
    }

    /** The names of the attributes that match the pattern; internal names only if internal is true. */
    public Vector getNames(String pattern, boolean internal)
    {
        Vector<String> result = new Vector<String>();
        for (String key : names.keySet())
        {
            if (matches(pattern, key) && (internal || !key.startsWith("_")))
            {
                result.add(names.get(key));
            }
        }
        return result;
    }

    private static boolean matches(String pattern, String key)
    {
        String p = pattern.toLowerCase();
        return p.endsWith("*") ? key.startsWith(p.substring(0, p.length() - 1)) : key.equals(p);
    }

    /** A copy of the item; with normalize, the names are trimmed and in lower case. */
    public static RowCursor copy(RowCursor source, boolean normalize)
    {
        RowCursor copy = new RowCursor();
        for (String key : source.names.keySet())
        {
            String name = normalize ? TextUtil.normalize(source.names.get(key)) : source.names.get(key);
            for (String value : source.values.get(key))
            {
                copy.appendAttr(name, value);
            }
        }
        return copy;
    }

    public RowCursor()
    {
    }

    // ----- added for ForeignKeysTable (metadata) -----
    /** An item whose attributes are the row's columns (prefix + column name), each holding the text of its value. */
    public RowCursor(String prefix, RowData row)
    {
        for (Object entry : row.getColumns().entrySet())
        {
            java.util.Map.Entry column = (java.util.Map.Entry) entry;
            Object value = row.get(((Integer) column.getValue()).intValue());
            if (value != null)
            {
                setAttr(prefix + column.getKey(), value.toString());
            }
        }
    }
}
