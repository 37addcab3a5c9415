package BrareBex;

import java.text.MessageFormat;

/**
 * Error of the driver's crypto and core operations, with the category it comes from.
 */
public class CryptoException extends OAuthException {
    private ErrorCategory category = ErrorCategory.CORE;

    public CryptoException(String message) {
        super(null, message);
    }

    public ErrorCategory getCategory() {
        return category;
    }

    /**
     * Creates an exception of the category whose message is the pattern with {0}, {1}, ... filled from args.
     */
    public static CryptoException create(ErrorCategory category, String pattern, Object... args) {
        String message = args == null || args.length == 0 ? pattern : MessageFormat.format(pattern.replace("'", "''"), args);
        CryptoException ex = new CryptoException(message);
        ex.category = category;
        return ex;
    }

    // ----- added for area cache -----

    /** An exception with the category and message of the error details. */
    public static CryptoException create(ErrorInfo info) {
        CryptoException ex = new CryptoException(info.getMessage());
        ex.category = info.getCategory();
        return ex;
    }

    // ----- added for area metadata -----

    /** The error as one of the category: a CryptoException stays as it is, another error becomes its cause. */
    public static CryptoException wrap(Exception e, ErrorCategory category) {
        if (e instanceof CryptoException) {
            return (CryptoException) e;
        }
        CryptoException ex = new CryptoException(e.getMessage() != null ? e.getMessage() : e.toString());
        ex.category = category;
        ex.initCause(e);
        return ex;
    }
}
