package BrareBex;

/**
 * Carries a checked or driver error out of a method that cannot declare it.
 */
public class WrappedException extends RuntimeException {

    public WrappedException(Throwable cause) {
        super(DriverException.describe(cause), cause);
    }
}
