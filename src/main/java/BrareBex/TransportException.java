package BrareBex;

/**
 * Error of a transport (a connection, a stream or their synchronization), with its error number.
 */
public class TransportException extends DriverException {

    public TransportException(int code, String message) {
        super(code, message);
    }
}
