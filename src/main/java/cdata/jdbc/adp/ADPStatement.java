package cdata.jdbc.adp;

import BrareBex.AbstractConnection;
import core.BatchStatement;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * ADP statement
 */
public class ADPStatement extends BatchStatement implements Statement {

    public ADPStatement(AbstractConnection connection, int type, int concurrency,
            int holdability) throws SQLException {
        super(connection, 2, type, concurrency, holdability);
    }

    /**
     * Always reports ResultSet.TYPE_FORWARD_ONLY as the result set type.
     *
     * @return ResultSet.TYPE_FORWARD_ONLY
     * @throws SQLException never thrown here
     */
    @Override
    public int getResultSetType() throws SQLException {
        return java.sql.ResultSet.TYPE_FORWARD_ONLY;
    }

}
