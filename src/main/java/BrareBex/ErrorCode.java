package BrareBex;

/**
 * Names of errors that ErrorInfo carries as its "error.id" property.
 */
public enum ErrorCode {
    INVALID_TABLE_NAME
}
