package BrareBex;

/**
 * Error raised by the driver's components, carrying a numeric error code.
 */
public class DriverException extends RuntimeException {
    private int code;

    public DriverException() {
        super();
    }

    public DriverException(String message) {
        super(message);
    }

    public DriverException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DriverException(Throwable cause) {
        super(cause == null ? null : describe(cause), cause);
        if (cause instanceof DriverException) {
            this.code = ((DriverException) cause).getCode();
        }
    }

    public DriverException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Text of an exception for error messages: its message, else its class name.
     */
    public static String describe(Throwable t) {
        if (t == null) {
            return "";
        }
        String message = t.getMessage();
        return message == null || message.length() == 0 ? t.getClass().getName() : message;
    }
}
