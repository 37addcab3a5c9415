package core;

import BrareBex.AbstractConnection;
import BrareBex.ResultSet2;

import java.sql.SQLException;

/**
 * The result set of a stored procedure call.
 */
public abstract class AbstractSpResultSet extends AbstractResultSet
{
    protected AbstractSpResultSet(ResultSet2 rows, AbstractConnection connection)
        throws SQLException
    {
        super(rows, connection);
    }
}
