package BrareBex;

import java.util.Vector;

/**
 * A node of the tree that XPathXmlBuilder builds from paths and writes as JSON: an object (CHILD) of named
 * children, an array (PARENT) of unnamed children by index, or a value (LEAF) written as its value type says.
 */
public class NullMarker {
    // node types
    public static final int CHILD = 0;
    public static final int PARENT = 1;
    public static final int LEAF = 2;

    // value types: DEFAULT writes JSON object or array text as is and anything else as a string
    public static final int DEFAULT = 0;
    public static final int TEXT = 1;
    public static final int NUMBER = 2;
    public static final int DECIMAL_COMMA = 3;
    public static final int BOOLEAN = 4;
    public static final int NULL = 5;

    private int type;
    private final String name;
    private String value;
    private int valueType;
    private Vector<NullMarker> children;
    private char quoteChar = '"';

    public NullMarker(int type, String name, String value) {
        this(type, name, value, DEFAULT);
    }

    public NullMarker(int type, String name, String value, int valueType) {
        this(type, name, value, valueType, null, false);
    }

    /** With share set the node keeps the given list of children, else it takes a copy of it. */
    public NullMarker(int type, String name, String value, int valueType, Vector<NullMarker> children, boolean share) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.valueType = valueType;
        this.children = children == null ? new Vector<NullMarker>() : share ? children : new Vector<NullMarker>(children);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public Vector<NullMarker> getChildren() {
        return children;
    }

    public NullMarker getChild(int index) {
        return children.get(index);
    }

    public void addChild(NullMarker child) {
        children.add(child);
    }

    public void setQuoteChar(char quoteChar) {
        this.quoteChar = quoteChar;
    }

    /** Drops the children and the value. */
    public void clear() {
        children.clear();
        value = "";
    }

    /**
     * Writes the node as JSON, as the member of that name when the name is not empty. Without writeEmpty,
     * members whose value is empty or null are left out.
     */
    public void write(String member, StringBuilder out, boolean writeEmpty) {
        if (member.length() > 0) {
            quote(member.replace("\\/", "/"), out);
            out.append(':');
        }
        if (type == LEAF || (children.isEmpty() && !TextUtil.isEmpty(value))) {
            writeValue(out);
            return;
        }
        boolean array = type == PARENT;
        out.append(array ? '[' : '{');
        boolean first = true;
        for (NullMarker child : children) {
            if (!array && !writeEmpty && child.children.isEmpty() && TextUtil.isEmpty(child.value)) {
                continue;
            }
            if (!first) {
                out.append(',');
            }
            first = false;
            child.write(array ? "" : child.name, out, writeEmpty);
        }
        out.append(array ? ']' : '}');
    }

    private void writeValue(StringBuilder out) {
        String v = value == null ? null : value.trim();
        if (value == null || valueType == NULL) {
            out.append("null");
        } else if (valueType == NUMBER || valueType == DECIMAL_COMMA) {
            out.append(TextUtil.isNumeric(v) ? v : "null");
        } else if (valueType == BOOLEAN) {
            out.append(v.length() == 0 ? "null" : String.valueOf(TextUtil.toBoolean(v, false)));
        } else if (valueType == DEFAULT && v.length() > 0 && (v.charAt(0) == '{' || v.charAt(0) == '[')) {
            out.append(v);
        } else {
            quote(value, out);
        }
    }

    private void quote(String text, StringBuilder out) {
        String s = JsonEngine.escape(text);
        if (quoteChar != '"') {
            s = s.replace("\\\"", "\"").replace(String.valueOf(quoteChar), "\\" + quoteChar);
        }
        out.append(quoteChar).append(s).append(quoteChar);
    }
}
