package core;

import BrareBex.LicenseExceptions;
import cdata.jdbc.adp.ADPPooledConnection;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The connection a pooled connection hands out: it works on the physical connection; closing it fires the
 * pooled connection's "closed" event (1) and leaves the physical connection open; an SQLException fires its
 * "error occurred" event (2).
 */
public class ConnectionWrapper implements Connection
{
    private Connection physical;
    private final ADPPooledConnection pooled;

    private interface Call<T>
    {
        T run() throws SQLException;
    }

    public ConnectionWrapper(Connection physical, ADPPooledConnection pooled)
    {
        this.physical = physical;
        this.pooled = pooled;
    }

    private Connection target()
        throws SQLException
    {
        if (physical == null)
        {
            throw new SQLException(LicenseExceptions.localize("The connection is closed."));
        }
        return physical;
    }

    private Connection checkedTarget()
        throws java.sql.SQLClientInfoException
    {
        if (physical == null)
        {
            throw new java.sql.SQLClientInfoException(LicenseExceptions.localize("The connection is closed."), null);
        }
        return physical;
    }

    private <T> T call(Call<T> call)
        throws SQLException
    {
        try
        {
            return call.run();
        }
        catch (SQLException ex)
        {
            if (physical != null)
            {
                pooled.fireConnectionEvent(2, ex);
            }
            throw ex;
        }
    }

    public void close()
        throws SQLException
    {
        if (physical != null)
        {
            physical = null;
            pooled.fireConnectionEvent(1, null);
        }
    }

    public boolean isClosed()
        throws SQLException
    {
        return physical == null || physical.isClosed();
    }

    public boolean isWrapperFor(Class<?> type)
        throws SQLException
    {
        return type.isInstance(this) || target().isWrapperFor(type);
    }

    public <T> T unwrap(Class<T> type)
        throws SQLException
    {
        return type.isInstance(this) ? type.cast(this) : target().unwrap(type);
    }

    public Statement createStatement() throws SQLException { return call(() -> target().createStatement()); }
    public PreparedStatement prepareStatement(String a) throws SQLException { return call(() -> target().prepareStatement(a)); }
    public CallableStatement prepareCall(String a) throws SQLException { return call(() -> target().prepareCall(a)); }
    public String nativeSQL(String a) throws SQLException { return call(() -> target().nativeSQL(a)); }
    public void setAutoCommit(boolean a) throws SQLException { call(() -> { target().setAutoCommit(a); return null; }); }
    public boolean getAutoCommit() throws SQLException { return call(() -> target().getAutoCommit()); }
    public void commit() throws SQLException { call(() -> { target().commit(); return null; }); }
    public void rollback() throws SQLException { call(() -> { target().rollback(); return null; }); }
    public DatabaseMetaData getMetaData() throws SQLException { return call(() -> target().getMetaData()); }
    public void setReadOnly(boolean a) throws SQLException { call(() -> { target().setReadOnly(a); return null; }); }
    public boolean isReadOnly() throws SQLException { return call(() -> target().isReadOnly()); }
    public void setCatalog(String a) throws SQLException { call(() -> { target().setCatalog(a); return null; }); }
    public String getCatalog() throws SQLException { return call(() -> target().getCatalog()); }
    public void setTransactionIsolation(int a) throws SQLException { call(() -> { target().setTransactionIsolation(a); return null; }); }
    public int getTransactionIsolation() throws SQLException { return call(() -> target().getTransactionIsolation()); }
    public SQLWarning getWarnings() throws SQLException { return call(() -> target().getWarnings()); }
    public void clearWarnings() throws SQLException { call(() -> { target().clearWarnings(); return null; }); }
    public Statement createStatement(int a, int b) throws SQLException { return call(() -> target().createStatement(a, b)); }
    public PreparedStatement prepareStatement(String a, int b, int c) throws SQLException { return call(() -> target().prepareStatement(a, b, c)); }
    public CallableStatement prepareCall(String a, int b, int c) throws SQLException { return call(() -> target().prepareCall(a, b, c)); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return call(() -> target().getTypeMap()); }
    public void setTypeMap(Map<String, Class<?>> a) throws SQLException { call(() -> { target().setTypeMap(a); return null; }); }
    public void setHoldability(int a) throws SQLException { call(() -> { target().setHoldability(a); return null; }); }
    public int getHoldability() throws SQLException { return call(() -> target().getHoldability()); }
    public Savepoint setSavepoint() throws SQLException { return call(() -> target().setSavepoint()); }
    public Savepoint setSavepoint(String a) throws SQLException { return call(() -> target().setSavepoint(a)); }
    public void rollback(Savepoint a) throws SQLException { call(() -> { target().rollback(a); return null; }); }
    public void releaseSavepoint(Savepoint a) throws SQLException { call(() -> { target().releaseSavepoint(a); return null; }); }
    public Statement createStatement(int a, int b, int c) throws SQLException { return call(() -> target().createStatement(a, b, c)); }
    public PreparedStatement prepareStatement(String a, int b, int c, int d) throws SQLException { return call(() -> target().prepareStatement(a, b, c, d)); }
    public CallableStatement prepareCall(String a, int b, int c, int d) throws SQLException { return call(() -> target().prepareCall(a, b, c, d)); }
    public PreparedStatement prepareStatement(String a, int b) throws SQLException { return call(() -> target().prepareStatement(a, b)); }
    public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { return call(() -> target().prepareStatement(a, b)); }
    public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { return call(() -> target().prepareStatement(a, b)); }
    public Clob createClob() throws SQLException { return call(() -> target().createClob()); }
    public Blob createBlob() throws SQLException { return call(() -> target().createBlob()); }
    public NClob createNClob() throws SQLException { return call(() -> target().createNClob()); }
    public SQLXML createSQLXML() throws SQLException { return call(() -> target().createSQLXML()); }
    public boolean isValid(int a) throws SQLException { return call(() -> target().isValid(a)); }
    public void setClientInfo(String a, String b) throws java.sql.SQLClientInfoException { checkedTarget().setClientInfo(a, b); }
    public void setClientInfo(Properties a) throws java.sql.SQLClientInfoException { checkedTarget().setClientInfo(a); }
    public String getClientInfo(String a) throws SQLException { return call(() -> target().getClientInfo(a)); }
    public Properties getClientInfo() throws SQLException { return call(() -> target().getClientInfo()); }
    public Array createArrayOf(String a, Object[] b) throws SQLException { return call(() -> target().createArrayOf(a, b)); }
    public Struct createStruct(String a, Object[] b) throws SQLException { return call(() -> target().createStruct(a, b)); }
    public void setSchema(String a) throws SQLException { call(() -> { target().setSchema(a); return null; }); }
    public String getSchema() throws SQLException { return call(() -> target().getSchema()); }
    public void abort(Executor a) throws SQLException { call(() -> { target().abort(a); return null; }); }
    public void setNetworkTimeout(Executor a, int b) throws SQLException { call(() -> { target().setNetworkTimeout(a, b); return null; }); }
    public int getNetworkTimeout() throws SQLException { return call(() -> target().getNetworkTimeout()); }
}
