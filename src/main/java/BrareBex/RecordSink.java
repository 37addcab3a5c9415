package BrareBex;

import java.util.ArrayList;

/**
 * Takes the records a reader produces: one at a time, in the session's
 * headers, or in batches.
 */
public interface RecordSink {
    void onRecord(DatabaseSession session) throws OAuthException;

    void onRecords(ArrayList<ConfigSource> records) throws OAuthException;
}
