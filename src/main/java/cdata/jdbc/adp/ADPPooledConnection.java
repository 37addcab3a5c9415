/*
 * Implements the JDBC PooledConnection contract around one physical connection. getConnection
 * lazily wraps that connection once in a ConnectionWrapper and then reuses the wrapper. close
 * shuts the wrapper, then the physical connection, and drops all listeners. fireConnectionEvent
 * dispatches close or error notifications to the registered ConnectionEventListeners. Adding,
 * removing, clearing and dispatching listeners all synchronize on the listener vector, and
 * statement listeners are not supported.
 */
package cdata.jdbc.adp;

import BrareBex.ConnectionHelper;
import core.ConnectionWrapper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * ADP Pooled connection
 */
public class ADPPooledConnection implements PooledConnection {

    private final Vector<ConnectionEventListener> listeners
            = new Vector<ConnectionEventListener>();//Listeners container
    private Connection physicalConnection;//Physical connection
    /**
     * Null until the first getConnection call; close resets it to null.
     */
    private Connection connection;//ADP connection

    /**
     * Takes ownership of conn, since close on this object also closes it.
     */
    ADPPooledConnection(Connection conn) throws SQLException {
        physicalConnection = conn;
        connection = null;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // A missing physical connection is reported to listeners as an error event (type 2) rather
        // than thrown.
        if (physicalConnection == null) {
            fireConnectionEvent(2, new Exception("Invalid physical connection."));
        }

        if (connection == null) {
            // The wrapper receives both the physical connection and this pooled connection.
            connection = new ConnectionWrapper(physicalConnection, this);
        }
        return connection;
    }

    @Override
    public void addConnectionEventListener(ConnectionEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void close() throws SQLException {
        // The wrapper is closed before the physical connection it wraps, and each field is nulled
        // so a repeated close skips it.
        synchronized (this) {
            if (null != connection) {
                connection.close();
                connection = null;
            }
            if (null != physicalConnection) {
                physicalConnection.close();
                physicalConnection = null;
            }
        }
        // Listeners are cleared after the connections close, under the vector's lock, so this
        // cannot interleave with add, remove or dispatch.
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void removeConnectionEventListener(ConnectionEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addStatementEventListener(StatementEventListener listener) {
        // Statement events are not offered, so any caller registering or removing one gets
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void removeStatementEventListener(StatementEventListener listener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Fires the specified event
     *
     * @param eventType the type of the event will be fired, possible values
     * are: 1 (connection closed) or 2 (connection error occurred).
     * @param ex the exception that was thrown
     */
    public void fireConnectionEvent(int eventType, Exception ex) {
        // Holds the listener lock for the whole dispatch and skips null entries. Each listener
        // gets its own event carrying ex as converted by ConnectionHelper.toSqlException. For
        // example, fireConnectionEvent(1, ex) with two listeners calls connectionClosed on both,
        // while an event type of 3 notifies neither.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ConnectionEventListener listener = listeners.elementAt(i);
                if (listener != null) {
                    ConnectionEvent connectionEvent = new ConnectionEvent(this,
                            ConnectionHelper.toSqlException(ex));
                    switch (eventType) {
                        case 1:
                            listener.connectionClosed(connectionEvent);
                            break;
                        case 2:
                            listener.connectionErrorOccurred(connectionEvent);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
