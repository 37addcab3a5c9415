package BrareBex;

/**
 * A reusable text buffer.
 */
public class StringBuilderLike {
    private final StringBuilder text = new StringBuilder();

    public void clear() {
        text.setLength(0);
    }

    /** Replaces the content with the text. */
    public void set(String value) {
        text.setLength(0);
        if (value != null) {
            text.append(value);
        }
    }

    public String getText() {
        return text.toString();
    }

    public int length() {
        return text.length();
    }

    /** Removes the white space at both ends. */
    public void trim() {
        set(text.toString().trim());
    }

    public boolean isEqualTo(String value) {
        return text.toString().equals(value);
    }

    public boolean startsWith(String prefix) {
        return text.toString().startsWith(prefix);
    }

    public void append(String value) {
        text.append(value);
    }

    @Override
    public String toString() {
        return text.toString();
    }

    /** Whether the content equals the text. */
    public boolean matches(String value) {
        return text.toString().equals(value);
    }

    public void setAll(StringBuilderLike other) {
        set(other.getText());
    }

    /** Replaces the content with the first length bytes, one character per byte (ISO-8859-1). */
    public void set(byte[] bytes, int length) {
        text.setLength(0);
        append(bytes, length);
    }

    /** Appends the first length bytes, one character per byte (ISO-8859-1). */
    public void append(byte[] bytes, int length) {
        text.append(new String(bytes, 0, length, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    /** The content as bytes, one byte per character (ISO-8859-1). */
    public byte[] toBytes() {
        return text.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Drops the first count characters. */
    public void removeFirst(int count) {
        text.delete(0, count);
    }
}
