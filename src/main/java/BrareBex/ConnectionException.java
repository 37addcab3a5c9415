package BrareBex;

import java.sql.SQLException;

/**
 * A connection to a database could not be made (its driver did not load, the connection string is empty...).
 */
public class ConnectionException extends SQLException {
    public ConnectionException(String message) {
        super(message);
    }
}
