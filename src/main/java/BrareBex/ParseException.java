package BrareBex;

/**
 * Error raised when data (an encoding, a checksum, a document) does not have the expected form.
 */
public class ParseException extends DriverException {
    public ParseException(int code, String message) {
        super(code, message);
    }
}
