package BrareBex;

/**
 * Takes the records a stream reader sets in the session's headers, in place of committing them.
 */
public interface BatchHandler {
    void handleBatch(DatabaseSession context) throws OAuthException;
}
