package BrareBex;

/**
 * Told when a reader starts and ends an element, with the path of the element
 * and, at the end, its text.
 */
public interface RecordListener {
    void startCapture(StringBuilder path);

    void endCapture(StringBuilder path, String text);
}
