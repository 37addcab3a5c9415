package BrareBex;

/**
 * Takes the records a reader produces, one at a time.
 */
public interface RecordHandler {
    void addRecord(ConfigSource record) throws OAuthException;
}
