package BrareBex;

/**
 * The part of the driver an error comes from.
 */
public enum ErrorCategory {
    CORE,
    DATA_SOURCE,
    HTTP,
    METADATA,
    OAUTH,
    RSB,
    STMT
}
