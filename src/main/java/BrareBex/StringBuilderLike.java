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
}
