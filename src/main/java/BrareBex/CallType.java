package BrareBex;

/**
 * The kind of call a provider is running: table data (needs the API and its token) or metadata.
 */
public enum CallType {
    CALL_DEFAULT,
    CALL_TABLE_META,
    CALL_TABLE_DATA
}
