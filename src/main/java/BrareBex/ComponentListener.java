package BrareBex;

/**
 * Told of the events of a crypto document wrapper: messages, warnings, errors, flags, records,
 * binary data, text and processed blocks.
 */
public interface ComponentListener {
    void fireMessage(int code, String description);

    void fireWarning(int code, String description);

    void fireError(int code, String description);

    void fireFlags(String message, boolean[] flags);

    void fireRecord(String data, String option, String action, String flags, String defaultValue, boolean defaultIfBlank);

    void fireBinary(byte[] binary, String externalBlobField, String externalFileField, String externalHashField, boolean[] excludeFlags);

    void fireText(String text);

    void fireBlock(int clientID, long number, int language, byte[] data);
}
