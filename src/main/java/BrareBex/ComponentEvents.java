package BrareBex;

/**
 * Receives the events that an embedded crypto component raises: messages, warnings, errors, flags, records,
 * binary data, text and processed blocks.
 */
public interface ComponentEvents {
    void onMessage(int code, String description);

    void onWarning(int code, String description);

    void onError(int code, String description);

    void onFlags(String message, boolean[] flags);

    void onRecord(String data, String option, String action, String flags, String defaultValue, boolean defaultIfBlank);

    void onBinary(byte[] binary, String externalBlobField, String externalFileField, String externalHashField, boolean[] excludeFlags);

    void onText(String text);

    void onBlock(int clientID, long number, int language, byte[] data);
}
