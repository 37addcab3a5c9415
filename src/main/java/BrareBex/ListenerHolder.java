package BrareBex;

/**
 * Holds the listener that a component reports to (none when null).
 */
public class ListenerHolder {
    protected final Listener listener;

    public ListenerHolder(Listener listener) {
        this.listener = listener;
    }
}
