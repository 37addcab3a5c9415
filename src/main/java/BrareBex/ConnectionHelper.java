package BrareBex;

import core.BatchStatement;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creation of the SQLExceptions the driver throws.
 */
public class ConnectionHelper
{
    public static SQLException createException(String message)
    {
        return new SQLException(message);
    }

    public static SQLException newSqlException(String message)
    {
        return createException(message);
    }

    /**
     * Returns the exception itself if it is an SQLException (or null), else an SQLException with its message and cause.
     */
    public static SQLException wrapException(Exception ex)
    {
        if (ex == null || ex instanceof SQLException)
        {
            return (SQLException) ex;
        }
        return new SQLException(ex.getMessage() != null ? ex.getMessage() : ex.toString(), ex);
    }

    public static SQLException toSqlException(Exception ex)
    {
        return wrapException(ex);
    }

    /**
     * Returns the driver's own statement behind a statement that wraps it.
     */
    public static Object unwrap(Statement statement)
        throws SQLException
    {
        return statement.isWrapperFor(BatchStatement.class) ? statement.unwrap(BatchStatement.class) : statement;
    }
}
