package BrareBex;

/**
 * Told when a request moves on to another context (for example the next page of a result).
 */
public interface ContextListener {
    void onContextChanged(Object context) throws Exception;
}
