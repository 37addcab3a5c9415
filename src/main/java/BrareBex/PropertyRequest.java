package BrareBex;

/**
 * A request to read or set a named property of a component: with a value it sets, without one it reads.
 */
public class PropertyRequest {
    private String name;
    private String value;

    public PropertyRequest(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Parses "Name=Value" (a set) or "Name" (a read).
     */
    public static PropertyRequest parse(String text) {
        int i = text.indexOf('=');
        if (i < 0) {
            return new PropertyRequest(text.trim(), null);
        }
        return new PropertyRequest(text.substring(0, i).trim(), text.substring(i + 1));
    }

    public String getName() {
        return name;
    }

    /** Whether the request names the given property (names are not case sensitive). */
    public boolean is(String property) {
        return name.equalsIgnoreCase(property);
    }

    public boolean hasName(String property) {
        return is(property);
    }

    public boolean isGet() {
        return value == null;
    }

    public String getValue() {
        return value;
    }

    public String getString() {
        return value;
    }

    public boolean getBoolean() {
        return "true".equalsIgnoreCase(value == null ? "" : value.trim());
    }

    /** The value as a whole number. */
    public int getInt() {
        return Integer.parseInt(value.trim());
    }

    /** The index given in brackets after the name ("Name[2]"), else 0. */
    public int getKey() {
        int open = name.indexOf('[');
        int close = name.indexOf(']', open + 1);
        if (open < 0 || close < 0) {
            return 0;
        }
        return Integer.parseInt(name.substring(open + 1, close).trim());
    }
}
