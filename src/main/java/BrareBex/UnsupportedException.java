package BrareBex;

/**
 * Error raised for a method, property or format that the code does not support.
 */
class UnsupportedException extends DriverException {
    UnsupportedException(String message) {
        super(199, message);
    }
}
