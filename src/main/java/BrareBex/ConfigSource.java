package BrareBex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A record of named values (an item). Values are put by name, or a whole row
 * is set at once: a list of values with a map of the column names to their
 * positions (an indexed record). A name may hold several values; names are
 * matched without regard to case.
 */
public class ConfigSource {
    private String name = "";
    private final LinkedHashMap<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();
    private boolean indexed;
    private Vector row = new Vector();
    private HashMap keyIndexes = new HashMap();

    public void setName(String name) {
        this.name = name;
    }

    /** Whether the values set as a row (setValues, setKeyIndexes) are read by get. */
    public void setIndexed(boolean indexed) {
        this.indexed = indexed;
    }

    public void setValues(Vector row) {
        this.row = row == null ? new Vector() : row;
    }

    public Vector getValues() {
        return row;
    }

    /** Sets the map of column names to their positions in the row. */
    public void setKeyIndexes(HashMap keyIndexes) {
        this.keyIndexes = keyIndexes == null ? new HashMap() : keyIndexes;
    }

    /** The (first) value at a position of the row. */
    public String getValue(int index) {
        if (index < 0 || index >= row.size()) {
            return null;
        }
        Object value = row.get(index);
        if (value instanceof Vector) {
            return ((Vector) value).isEmpty() ? null : (String) ((Vector) value).get(0);
        }
        return (String) value;
    }

    /** Sets the value of the name, replacing the values it had. */
    public void put(String name, String value) {
        Vector<String> list = new Vector<String>();
        list.add(value);
        values.put(name.toLowerCase(), list);
    }

    /** Adds a value to the name. */
    public void putValue(String name, String value) {
        Vector<String> list = values.get(name.toLowerCase());
        if (list == null) {
            list = new Vector<String>();
            values.put(name.toLowerCase(), list);
        }
        list.add(value);
    }

    /** Adds the values to the name. */
    public void putValues(String name, Vector list) {
        for (Object value : list) {
            putValue(name, (String) value);
        }
    }

    /** Takes the names and values of another record in place of its own. */
    public void setSchema(ConfigSource source) {
        values.clear();
        values.putAll(source.values);
        indexed = source.indexed;
        row = source.row;
        keyIndexes = source.keyIndexes;
    }

    /** The (first) value of the name: a value put by name, else the row's value. */
    public String get(String name) {
        Vector<String> list = values.get(name.toLowerCase());
        if (list != null) {
            return list.isEmpty() ? null : list.get(0);
        }
        if (indexed) {
            Object index = keyIndexes.get(name);
            for (Iterator it = keyIndexes.entrySet().iterator(); index == null && it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if (name.equalsIgnoreCase((String) entry.getKey())) {
                    index = entry.getValue();
                }
            }
            if (index != null) {
                return getValue((Integer) index);
            }
        }
        return null;
    }

    /** The value of the name at a position among its values (as put with putValue), or null. */
    public String get(String name, int index) {
        Vector<String> list = values.get(name.toLowerCase());
        if (list == null) {
            return index == 0 ? get(name) : null;
        }
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** How many values the name has. */
    public int count(String name) {
        Vector<String> list = values.get(name.toLowerCase());
        if (list == null) {
            return get(name) == null ? 0 : 1;
        }
        return list.size();
    }

    /** The names that hold values put by name (lower case), in the order they were first put. */
    public java.util.Set<String> names() {
        return values.keySet();
    }

    // ----- added for area adp -----

    /** Sets the value of the name (as put). */
    public void set(String name, String value) {
        put(name, value);
    }

    // ----- added for area xml -----

    /** Drops the values and the row; the record then reads its row when indexed is set. */
    public void reset(boolean indexed) {
        values.clear();
        row = new Vector();
        keyIndexes = new HashMap();
        this.indexed = indexed;
    }

    // ----- added for area adp (back3) -----

    /** The map of the column names to their positions in the row (an indexed record). */
    public HashMap getColumns() {
        return keyIndexes;
    }

    /** Whether the record has no values, neither by name nor as a row. */
    public boolean isEmpty() {
        return values.isEmpty() && row.isEmpty();
    }

    /** The names (put by name) that match the pattern ("other:*"), in the order they were first put. */
    public String[] matchingKeys(String pattern) {
        Vector<String> found = new Vector<String>();
        for (String key : values.keySet()) {
            if (TextUtil.wildcardMatch(pattern, key, true)) {
                found.add(key);
            }
        }
        return found.toArray(new String[0]);
    }

    // ----- added for area sqlengine (QueryUtils.copyProperties) -----
    private String comment;

    public String getName() {
        return name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
