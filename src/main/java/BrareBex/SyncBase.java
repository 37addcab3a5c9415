package BrareBex;

/**
 * Provides synchronization and storage for pending errors.
 */
class SyncBase {

    /** Carriage Return byte array */
    public static final byte[] CR = new byte[1];

    /** Line Feed byte array */
    public static final byte[] LF = new byte[1];

    /** Carriage Return/Line Feed byte array */
    public static final byte[] CRLF = new byte[2];

    /** Two Carriage Return/Line Feeds in a byte array */
    public static final byte[] CRLF_DOUBLE = new byte[4];

    /** Errors. */
    protected TransportException pendingError = null;

    /** Exceptions. */
    protected TransportException pendingEx = null;

    /** Synchronization object */
    protected Object syncObject = null;

    /** Load constants */
    static {

        // Carriage return
        CR[0] = 13;

        // Line feed
        LF[0] = 10;

        // Carriage return/line feed
        CRLF[0] = 13;
        CRLF[1] = 10;

        // Two Carriage return/line feed
        CRLF_DOUBLE[0] = 13;
        CRLF_DOUBLE[1] = 10;
        CRLF_DOUBLE[2] = 13;
        CRLF_DOUBLE[3] = 10;

    }

    /**
     * Initializes the class.
     *
     * @param syncObject synchronization target
     */
    protected SyncBase(Object syncObject) {

        // Check the objects
        this.setSyncObject(syncObject);

    }

    /**
     * Sets the synchronization object.
     *
     * @param syncObject synchronization target
     * @exception TransportException
     */
    public void setSyncObject(Object syncObject) {

        // Check the object
        if (syncObject == null) {
            throw new TransportException(202,
                    "Synchronization object cannot be null.");
        }

        // Set the object
        this.syncObject = syncObject;

    }

    /**
     * Throws an exception or an error that has occured.
     *
     * @exception TransportException Throws exception
     */
    protected void throwPending() throws TransportException {

        // Synchronize this operation
        synchronized (this.syncObject) {

            // Check if an error has occurred
            if (this.pendingError != null) {
                try {
                    throw this.pendingError;
                } finally {
                    this.pendingError = null;
                }
            }

            // Check if an exception has occurred
            if (this.pendingEx != null) {
                try {
                    throw this.pendingEx;
                } finally {
                    this.pendingEx = null;
                }
            }

        }

    }

    /**
     * Provide an overload for the implementing class to override
     */
    public void handleError(int errorNumber, String message) {
        // Base class does nothing, but allow for subclasses to override
    }

}
