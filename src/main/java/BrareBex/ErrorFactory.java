package BrareBex;

/**
 * Makes the exceptions the driver throws from error details or from other errors.
 */
public class ErrorFactory {

    public static OAuthException create(ErrorInfo info) {
        return new OAuthException(String.valueOf(info.getCode()), info.getMessage());
    }

    /** An error whose message is the pattern with {0}, {1}, ... replaced by the arguments. */
    public static OAuthException create(ErrorCategory category, int code, String pattern, Object... args) {
        return create(new ErrorInfo(category, code, TextUtil.format(pattern, args)));
    }

    public static OAuthException wrap(ErrorInfo info) {
        return create(info);
    }

    /** The error itself when it is an OAuthException, else one that carries it as its cause. */
    public static OAuthException wrap(Throwable cause) {
        if (cause instanceof OAuthException) {
            return (OAuthException) cause;
        }
        OAuthException e = new OAuthException("", TextUtil.getMessage(cause));
        e.initCause(cause);
        return e;
    }

    public static OAuthException toException(Throwable cause) {
        return wrap(cause);
    }

    public static OAuthException toException(ErrorInfo info) {
        return create(info);
    }

    /** An error with the given details that carries the cause. */
    public static OAuthException wrapWithInfo(Throwable cause, ErrorInfo info) {
        OAuthException e = create(info);
        e.initCause(cause);
        return e;
    }

    /** The error a response raises when it matches an error retry rule; its code is the rule's path. */
    public static EvalException createFromRule(ErrorInfo info, ErrorRetryRule rule) {
        return new EvalException(rule.getPath(), info.getMessage());
    }

    // ----- added for area adp -----

    /** An error of a numeric code (its high 16 bits: the category's position) with a message pattern. */
    public static OAuthException create(int code, String pattern, Object... args) {
        ErrorCategory[] categories = ErrorCategory.values();
        int index = code >>> 16;
        return create(index < categories.length ? categories[index] : ErrorCategory.CORE, code, pattern, args);
    }

    /** The details of an error that says the API refused the call's credentials (HTTP 401, an invalid token), or null. */
    public static ErrorInfo findAuthError(Throwable error) {
        for (Throwable e = error; e != null; e = e.getCause()) {
            String message = e.getMessage();
            if (message != null && (message.startsWith("HTTP protocol error. 401") || message.contains("invalid_token"))) {
                return new ErrorInfo(ErrorCategory.OAUTH, 401, message);
            }
        }
        return null;
    }

    // ----- added for area tls -----

    /** An error of the category with the message. */
    public static OAuthException create(ErrorCategory category, String message) {
        return create(new ErrorInfo(category, message));
    }

    /** The error itself when it is an OAuthException, else one of the category that carries it as its cause. */
    public static OAuthException wrap(Throwable cause, ErrorCategory category) {
        if (cause instanceof OAuthException) {
            return (OAuthException) cause;
        }
        return wrapWithInfo(cause, new ErrorInfo(category, TextUtil.getMessage(cause)));
    }

    // ----- added for area adp (back3) -----

    /** An error of the data source with the given details that carries the cause. */
    public static OAuthException error(ErrorInfo info, Exception cause) {
        return wrapWithInfo(cause, new ErrorInfo(ErrorCategory.DATA_SOURCE, info.getCode(), info.getMessage()));
    }

    /** The API refused the call for the credentials' rights. */
    public static OAuthException unauthorized(Exception cause, ErrorInfo info) {
        return wrapWithInfo(cause, new ErrorInfo(ErrorCategory.OAUTH, 403, info.getMessage()));
    }

    /** The API answered in a way the protocol does not allow. */
    public static OAuthException protocolError(ErrorInfo info) {
        return create(new ErrorInfo(ErrorCategory.HTTP, info.getCode(), info.getMessage()));
    }

    /** A value that is not valid; the pattern's {0} is replaced by the argument. */
    public static OAuthException invalid(String pattern, String arg) {
        return create(ErrorCategory.DATA_SOURCE, 0, pattern, arg);
    }

    /** A value that is required and missing. */
    public static OAuthException required(String message) {
        return create(ErrorCategory.DATA_SOURCE, 0, message);
    }

    public static OAuthException required(String pattern, String arg) {
        return create(ErrorCategory.DATA_SOURCE, 0, pattern, arg);
    }
}
