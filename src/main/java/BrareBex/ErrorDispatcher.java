package BrareBex;

/**
 * Raises the error of a failed OAuth request with the error code, description and reference
 * that the server's response carried.
 */
class ErrorDispatcher {

    public static void dispatch(OAuthException cause, HttpExchange exchange, String errorCode, String errorDescription, String extraReference) throws OAuthException {
        if (TextUtil.isNullOrEmpty(errorCode) && TextUtil.isNullOrEmpty(errorDescription)) {
            throw cause;
        }
        StringBuilder message = new StringBuilder("OAuth request failed with status " + exchange.getStatusCode() + ".");
        if (!TextUtil.isNullOrEmpty(errorCode)) {
            message.append(" Error: ").append(errorCode).append('.');
        }
        if (!TextUtil.isNullOrEmpty(errorDescription)) {
            message.append(' ').append(errorDescription);
        }
        if (!TextUtil.isNullOrEmpty(extraReference)) {
            message.append(" (").append(extraReference).append(')');
        }
        OAuthException ex = new OAuthException(cause.getCode(), message.toString());
        ex.initCause(cause);
        throw ex;
    }
}
