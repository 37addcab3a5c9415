package BrareBex;

/**
 * How a session turns values into text.
 */
public class DefaultPolicy {
    public static final DefaultPolicy DEFAULT = new DefaultPolicy();

    /** Binary data as hexadecimal digits, upper case, two a byte; other values as their text. */
    public String encode(Object value) {
        if (value instanceof byte[]) {
            return java.util.HexFormat.of().withUpperCase().formatHex((byte[]) value);
        }
        return String.valueOf(value);
    }
}
