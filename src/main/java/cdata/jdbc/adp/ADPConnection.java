package cdata.jdbc.adp;

import BrareBex.AbstractConnection;
import BrareBex.ConnectionHelper;
import BrareBex.ConnectionInfo;
import BrareBex.ConnectionManager;
import BrareBex.ExtendedSession;
import BrareBex.StatementFactory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * ADP connection: opens its session from the connection's settings.
 */
public class ADPConnection extends AbstractConnection implements Connection {

    private static final StatementFactory FACTORY = new ADPStatementFactory();
    private final String url;

    ADPConnection(String url, ConnectionInfo info) throws SQLException {
        super(new ExtendedSession(info.getSettings(), null));
        this.url = url;
        try {
            ConnectionManager.getInstance().open(session);
        } catch (Exception ex) {
            throw ConnectionHelper.wrapException(ex);
        }
        assignSchemaName(session.getSchema());
    }

    @Override
    public StatementFactory getStatementFactory() {
        return FACTORY;
    }

    String getUrl() {
        return url;
    }
}
