package BrareBex;

/**
 * Receives the messages a component reports.
 */
public interface MessageSink {
    void message(int code, String description);
}
