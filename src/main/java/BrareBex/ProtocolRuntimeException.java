package BrareBex;

/**
 * Unchecked wrapper that carries a component error (and its numeric code) through methods that declare no exceptions.
 */
public class ProtocolRuntimeException extends RuntimeException {
    private int errorCode;

    public ProtocolRuntimeException(Throwable cause) {
        super(DriverException.describe(cause), cause);
        if (cause instanceof DriverException) {
            this.errorCode = ((DriverException) cause).getCode();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }
}
