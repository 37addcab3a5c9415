/*
 * Implements the shared behaviour of a JDBC-style connection on top of a ConverterHost session,
 * and leaves statement and metadata creation to the StatementFactory that a subclass returns.
 * Transaction calls (commit, rollback, auto-commit, isolation) reach the session only when it
 * reports the SupportTransaction option. Otherwise they do nothing, and auto-commit reads as on.
 * When the session property TransactionAsBatch is set, turning auto-commit off creates a
 * BatchStatement held in the batch field. Commit, or turning auto-commit back on, executes that
 * batch; rollback and close discard it. Closing, whether direct or through abort, discards any
 * batch and hands the session back to ConnectionManager under a lock.
 */
package BrareBex;

import core.BatchStatement;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public abstract class AbstractConnection
{

    /**
     * Client info is kept only on this side. setClientInfo(Properties) replaces this object with
     * the caller's, and getClientInfo() returns this same object, so changes made through either
     * reference are shared.
     */
    private Properties clientInfo = new Properties();
    /**
     * Session that most operations delegate to. getSchema, getNetworkTimeout and isClosed check it
     * for null; the other methods call it directly.
     */
    protected ConverterHost session;
    protected RuntimeException pendingError;
    /**
     * Last level accepted by setTransactionIsolation. It starts as TRANSACTION_NONE and changes
     * only when the session supports transactions.
     */
    private int isolationLevel;
    /**
     * Set only through assignSchemaName and read by getCurrentSchema. It is independent of
     * getSchema, which asks the session each time.
     */
    private String schemaName;
    /**
     * Created only in setAutoCommit(false) while TransactionAsBatch is set. It is reset to null by
     * discardBatch, either directly or through flushBatch, which is what the null checks elsewhere
     * rely on.
     */
    private BatchStatement batch = null;
    /**
     * Serialises closeSession, so a direct close and an abort running on an executor thread do not
     * discard the batch or release the session at the same time.
     */
    private final Object closeLock = new Object();

    protected AbstractConnection(ConverterHost session)
    {
        isolationLevel = Connection.TRANSACTION_NONE;
        this.session = session;
    }

    public void clearWarnings()
        throws SQLException
    {
        // No client-side warnings.
    }

    public void close()
        throws SQLException
    {
        closeSession();
    }

    public void commit()
        throws SQLException
    {
        // Pending batched statements are executed before the session commit so that they become
        // part of it; without transaction support only this flush happens.
        if (batch != null)
        {
            flushBatch();
        }

        if (session.getOption(ConnectionOption.SupportTransaction, false))
        {
            try 
            {
                session.commit();
            }
            catch (Exception xcpt)
            {
                // Any session failure is turned into an SQLException by wrapException; the same
                // pattern is used by every session call in this class.
                throw ConnectionHelper.wrapException(xcpt);
            }
        }
    }

    public Array createArrayOf(String typeName, Object[] elements)
        throws SQLException
    {
        // Array, Blob, Clob, NClob, SQLXML and Struct creation each throw with the same localized
        // message; none of them touches the session.
        throw ConnectionHelper.createException(
                LicenseExceptions.localize("Feature is not supported."));
    }

    public Blob createBlob()
        throws SQLException
    {
        throw ConnectionHelper.createException(
                LicenseExceptions.localize("Feature is not supported."));
    }

    /// <summary>
    /// Returns product-specific interface for statement creation.
    /// </summary>
    abstract public StatementFactory getStatementFactory();

    public Clob createClob()
        throws SQLException
    {
        throw ConnectionHelper.createException(
                LicenseExceptions.localize("Feature is not supported."));
    }

    public NClob createNClob()
        throws SQLException
    {
        throw ConnectionHelper.createException(
                LicenseExceptions.localize("Feature is not supported."));
    }

    public SQLXML createSQLXML()
        throws SQLException
    {
        throw ConnectionHelper.createException(
                LicenseExceptions.localize("Feature is not supported."));
    }

    public Statement createStatement()
        throws SQLException
    {
        // These defaults (forward-only, read-only, close at commit) are exactly what
        // checkCursorOptions accepts, so the no-argument form never fails validation.
        return createStatement(ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public Statement createStatement(int resultSetType,
        int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {
        // Validation runs before the factory is asked, so an unsupported type or holdability fails
        // without a statement being created.
        checkCursorOptions(resultSetType, resultSetConcurrency,
            resultSetHoldability);

        return getStatementFactory().createStatement(
            this, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public Statement createStatement(int resultSetType,
        int resultSetConcurrency)
        throws SQLException
    {
        return createStatement(resultSetType, resultSetConcurrency,
            ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public Struct createStruct(String typeName, Object[] attributes)
        throws SQLException
    {
        throw ConnectionHelper.createException(
                LicenseExceptions.localize("Feature is not supported."));
    }

    public boolean getAutoCommit()
        throws SQLException
    {
        // Without transaction support the connection always reports auto-commit as on, because
        // commit and rollback never reach the session in that case.
        if (session.getOption(ConnectionOption.SupportTransaction, false))
        {
            try
            {
                return session.getAutoCommit();
            }
            catch (Exception xcpt)
            {
                throw ConnectionHelper.wrapException(xcpt);
            }
        }
        else
        {
            return true;
        }
    }

    public String getCatalog()
        throws SQLException
    {
        return session.getCatalog();
    }

    public Properties getClientInfo()
        throws SQLException
    {
        return clientInfo;
    }

    public String getClientInfo(String name)
        throws SQLException
    {
        return clientInfo.getProperty(name);
    }

    public int getHoldability()
        throws SQLException
    {
        // Fixed to the only holdability that checkCursorOptions accepts; setHoldability leaves it
        // unchanged.
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public DatabaseMetaData getMetaData()
        throws SQLException
    {
        // The factory is asked on every call; nothing is cached here.
        return getStatementFactory().createDatabaseMetaData(this);
    }

    public int getTransactionIsolation()
        throws SQLException
    {
        return isolationLevel;
    }

    public Map<String, Class<?>> getTypeMap()
        throws SQLException
    {
        throw ConnectionHelper.createException("getTypeMap() is not supported.");
    }

    /// <summary>
    /// Returns current schema name
    /// </summary>
    public String getCurrentSchema()
    {
        return schemaName;
    }

    public SQLWarning getWarnings()
        throws SQLException
    {
        // No client-side warnings.
        return null;
    }

    public boolean isClosed()
        throws SQLException
    {
        // Starts as not open, so a null session is reported as closed.
        boolean open = false;

        if (session != null)
        {
            // The cast requires every session to be an ExtendedSession. When a server session
            // exists, isOpen alone is not enough, and the extended state is also consulted.
            if (((ExtendedSession)session).getServerSession() != null)
            {
                // With a server session, the connection is open only in state 1.
                open =
                    ((((ExtendedSession)session).getState() == 1) &&
                    session.isOpen());
            }
            else
            {
                open = session.isOpen();
            }
        }

        boolean closed = !open;

        return closed;
    }

    public boolean isReadOnly()
        throws SQLException
    {
        return true;
    }

    public boolean isValid(int timeout)
        throws SQLException
    {
        // Only an open connection is pinged. Any exception from the ping is reported as false
        // instead of propagating, so callers can poll validity without handling errors.
        if (!isClosed())
        {
            try
            {
                session.ping();

                return true;
            }
            catch (Exception ex)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public boolean isWrapperFor(Class<?> type)
        throws SQLException
    {
        // True when this object is an instance of the requested type, which matches the condition
        // under which unwrap succeeds.
        return type.isInstance(this);
    }

    public String nativeSQL(String sql)
        throws SQLException
    {
        // The SQL is returned unchanged.
        return sql;
    }

    public CallableStatement prepareCall(
        String sql, int resultSetType, int resultSetConcurrency,
        int resultSetHoldability)
        throws SQLException
    {
        // Callable statements go through the same cursor checks as plain statements before the
        // factory builds them.
        checkCursorOptions(resultSetType, resultSetConcurrency,
            resultSetHoldability);

        return getStatementFactory().createCallableStatement(
            sql, this, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public CallableStatement prepareCall(String sql)
        throws SQLException
    {
        return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public CallableStatement prepareCall(
        String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        return prepareCall(sql, resultSetType, resultSetConcurrency,
            ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
        int resultSetConcurrency)
        throws SQLException
    {   
        // Missing holdability defaults to close at commit, the only value checkCursorOptions
        // allows.
        return prepareStatement(sql, resultSetType, resultSetConcurrency, 
            ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public PreparedStatement prepareStatement(String sql,
        String[] columnNames)
        throws SQLException
    {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public PreparedStatement prepareStatement(
        String sql, int resultSetType, int resultSetConcurrency,
        int resultSetHoldability)
        throws SQLException
    {   
        checkCursorOptions(resultSetType, resultSetConcurrency,
            resultSetHoldability);

        // This overload always passes NO_GENERATED_KEYS. prepareStatementWithOptions is the path
        // that forwards a caller's generated-keys request.
        return getStatementFactory().createPreparedStatement(sql,
            this, Statement.NO_GENERATED_KEYS, resultSetType, resultSetConcurrency,
            resultSetHoldability);
    }

    public PreparedStatement prepareStatementWithOptions(String sql, int generatedKeysRequest,
        int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {
        checkCursorOptions(resultSetType, resultSetConcurrency,
            resultSetHoldability);
        return getStatementFactory().createPreparedStatement(sql,
            this, generatedKeysRequest, resultSetType, resultSetConcurrency,
            resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql)
        throws SQLException
    {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public PreparedStatement prepareStatement(
        String sql, int autoGeneratedKeys)
        throws SQLException
    {
        return prepareStatementWithOptions(sql, autoGeneratedKeys, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public PreparedStatement prepareStatement(String sql,
        int[] columnIndexes)
        throws SQLException
    {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    }

    public void releaseSavepoint(Savepoint savepoint)
        throws SQLException
    {
        // No client-side savepoint concept at connect level.
    }

    public void rollback()
        throws SQLException
    {
        // Batched statements were never sent, so rollback clears and closes the batch instead of
        // executing it, then rolls back the session if it supports transactions.
        if (batch != null)
        {
            discardBatch();
        }

        if (session.getOption(ConnectionOption.SupportTransaction, false))
        {
            try
            {
                session.rollback();
            }
            catch (Exception xcpt)
            {
                throw ConnectionHelper.wrapException(xcpt);
            }
        }
    }

    /**
     * Whatever savepoint is given, the whole transaction is rolled back through rollback(), since
     * setSavepoint never produces one.
     */
    public void rollback(Savepoint savepoint)
        throws SQLException
    {
        // No client-side savepoint concept at connect level.
        rollback();
    }

    public void setAutoCommit(boolean autoCommit)
        throws SQLException
    {
        // With TransactionAsBatch, switching auto-commit on executes and drops any batch, and
        // switching it off creates one if none exists. Calling setAutoCommit(false) twice keeps
        // the first batch and its queued statements.
        if(session.getProperty("TransactionAsBatch", false))
        {
            if (autoCommit)
            {
                if (batch != null)
                {
                    flushBatch();
                }
            }
            else
            {
                if (batch == null)
                {
                    // The batch comes from the default createStatement, so it passes the same
                    // factory and cursor checks as any other statement before being unwrapped to
                    // BatchStatement.
                    batch = (BatchStatement) ConnectionHelper.unwrap(createStatement());
                }
            }
        }
        // The batch work above runs first, so statements queued while auto-commit was off are
        // executed before the session switches mode. The session is only told when it supports
        // transactions.
        if(session.getOption(ConnectionOption.SupportTransaction, false))
        {
            try
            {
                session.setAutoCommit(autoCommit);
            }
            catch (Exception xcpt)
            {
                throw ConnectionHelper.wrapException(xcpt);
            }
        }
    }

    public void setCatalog(String catalog)
        throws SQLException
    {
        try
        {
            // Catalog changes go straight to the session, and getCatalog reads them back from it;
            // nothing is cached here.
            session.setCatalog(catalog);
        }
        catch (Exception xcpt)
        {
            throw ConnectionHelper.wrapException(xcpt);
        }
    }

    public void setClientInfo(Properties info)
        throws SQLClientInfoException
    {
        // The caller's Properties becomes the store, so later setClientInfo(name, value) calls
        // write into that same object.
        this.clientInfo = info;
    }

    public void setClientInfo(String name, String value)
        throws SQLClientInfoException
    {
        // The name is normalised before both the OEMKey comparison and the put, so the stored key
        // is always the normalised form.
        name = TextUtil.normalizeName(name);
        if (TextUtil.equalsIgnoreCase(name, "OEMKey"))
        {
            // An OEMKey value is also handed to the registry's key handler when one is registered,
            // and is still stored in client info afterwards.
            OemKeyHandler ky = DriverRegistry.getOemKeyHandler();
            if (ky != null)
            {
                ky.setKey(1, value);
            }
        }
        // Properties is a Hashtable, so a null name or value here throws NullPointerException.
        clientInfo.put(name, value);
    }

    public void setHoldability(int holdability)
        throws SQLException
    {
        // Holdability changes are ignored.
    }

    public void setReadOnly(boolean readOnly)
        throws SQLException
    {
        // Read-only changes are accepted without any action performed.
    }

    public Savepoint setSavepoint()
        throws SQLException
    {
        // Savepoints cannot be created; both overloads throw the same message.
        throw ConnectionHelper.createException("This operation is not supported.");
    }

    public Savepoint setSavepoint(String name)
        throws SQLException
    {
        throw ConnectionHelper.createException("This operation is not supported.");
    }

    public void setTransactionIsolation(int level)
        throws SQLException
    {
        // Without transaction support the call is ignored, and getTransactionIsolation keeps
        // returning the previous level.
        if (session.getOption(ConnectionOption.SupportTransaction, false))
        {
            // Stored before the mapping and the session call, so an exception from the session
            // does not undo it.
            isolationLevel = level;

            try
            {
                int value = -1;   // no matching level

                // Maps the JDBC constant to the session's code. For example,
                // TRANSACTION_READ_COMMITTED (2) becomes 4096, while TRANSACTION_NONE or any other
                // value leaves -1, which is still sent to the session.
                switch (isolationLevel)
                {
                    case Connection.TRANSACTION_READ_UNCOMMITTED:
                        value = 256;
                        break;
                    case Connection.TRANSACTION_READ_COMMITTED:
                        value = 4096;
                        break;
                    case Connection.TRANSACTION_REPEATABLE_READ:
                        value = 65536;
                        break;
                    case Connection.TRANSACTION_SERIALIZABLE:
                        value = 1048576; 
                        break;
                }

                session.setTransactionIsolation(value);
            }
            catch (Exception xcpt)
            {
                throw ConnectionHelper.wrapException(xcpt);
            }
        }
    }

    public void setTypeMap(Map<String, Class<?>> map)
        throws SQLException
    {
        // <ignore/>
    }

    public <T> T unwrap(Class<T> type)
        throws SQLException
    {
        // Succeeds when the runtime class is the requested type or a subclass of it; for example,
        // unwrap(AbstractConnection.class) returns this, and an unrelated type raises
        // SQLException.
        if (type.isAssignableFrom(getClass()))
        {
            return type.cast(this);
        }
        else
        {
            throw new SQLException("Cannot unwrap to " + type.getName());
        }
    }

    /// <summary>
    /// Accepts a schema name without applying it.
    /// </summary>
    public void setSchema(String schema) throws SQLException
    {
    }

    /// <summary>
    /// Returns the session's schema name, or null without a session.
    /// </summary>
    public String getSchema() throws SQLException
    {
        // Unlike getCurrentSchema, this value is read from the session on each call.
        String currentSchema = null;
        if (session != null)
        {
            currentSchema = session.getSchema();
        }
        return currentSchema;
    }

    /// <summary>
    /// Closes the session on the given executor.
    /// </summary>
    public void abort(Executor executor) throws SQLException
    {
        // A null executor is rejected before anything is scheduled, so the session and batch stay
        // untouched.
        if (null == executor)
        {
            // executor parameter {0} must not be '{1}'.
            throw ConnectionHelper.createException(LicenseExceptions.localize(
                    "Invalid '{0}' parameter value: {1}.",
                    "executor", "null"
                    ));
        }
        // Closing happens later on the executor thread. By then abort has returned, so there is no
        // caller to report a failure to.
        java.lang.Runnable r = () -> {
            try
            {
                closeSession();
            }
            catch (Exception ex)
            {
                // ignore exceptions on aborting
            }
        };

        executor.execute(r);
    }

    /// <summary>
    /// Not supported; the call is ignored.
    /// </summary>
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
    }

    /// <summary>
    /// Returns the session timeout in milliseconds.
    /// Returns 0, if there is no session.
    /// </summary>
    public int getNetworkTimeout() throws SQLException
    {
        int ret = 0;
        if (session != null)
        {
            // Seconds are converted to milliseconds; for example, a 30-second timeout reports
            // 30000. The int product overflows for timeouts above 2,147,483 seconds.
            ret = session.getTimeoutSeconds() * 1000;
        }
        return ret;
    }

    /// <summary>
    /// Returns the underlying session.
    /// </summary>
    public ConverterHost getSession()
    {
        return session;
    }

    /// <summary>
    /// Does nothing.
    /// </summary>
    public void applyProperties(ConnectionInfo info, Properties caseInsensitiveProperties)
    {
    }

    /// <summary>
    /// Stores the schema name returned by getCurrentSchema.
    /// </summary>
    /// <param name="schemaName">the schemaname to apply.</param>
    public void assignSchemaName(String schemaName)
    {
        this.schemaName = schemaName;
    }

    /// <summary>
    /// Checks the given cursor options and fails if they are not supported.
    /// </summary>
    /// <param name="resultSetType">Only forward-only and scroll-insensitive are allowed.</param>
    /// <param name="resultSetConcurrency">Result set concurrency. Not checked.</param>
    /// <param name="resultSetHoldability">Only closing cursors at commit is allowed.</param>
    /// <exception cref="SQLException">SQL exception describing what's wrong with the given settings.</exception>
    private void checkCursorOptions(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {
        // Scroll-insensitive is accepted alongside forward-only, and concurrency is not examined
        // at all, so any concurrency value reaches the factory.
        if (resultSetType != ResultSet.TYPE_FORWARD_ONLY && resultSetType != ResultSet.TYPE_SCROLL_INSENSITIVE)
        {
            throw ConnectionHelper.createException("This driver only supports TYPE_FORWARD_ONLY cursors.");
        }
        if (resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT)
        {
            throw ConnectionHelper.createException("This driver only supports closing cursors at commit.");
        }
    }

    /// <summary>
    /// Accessor.
    /// </summary>
    protected BatchStatement getBatch()
    {
        // Returns the live batch, or null when none is active.
        return batch;
    }

    /// <summary>
    /// Flushes the batch statement.
    /// </summary>
    protected void flushBatch()
        throws SQLException
    {
        // The finally block discards the batch even when executeBatch throws, so a failed flush
        // never leaves a batch attached; the exception still propagates to the caller.
        if (batch != null)
        {
            try
            {
                batch.executeBatch();
            }
            finally
            {
                discardBatch();
            }
        }
    }

    /// <summary>
    /// Discards any batched statements.
    /// </summary>
    protected void discardBatch()
        throws SQLException
    {
        if (batch != null)
        {
            try
            {
                // The nested finally blocks make close run even if clearBatch fails, and reset
                // batch to null even if close fails, so later calls see no batch either way.
                batch.clearBatch();
            }
            finally
            {
                try
                {
                    batch.close();
                }
                finally
                {
                    batch = null;
                }
            }
        }
    }

    /// <summary>
    /// Discards the batch and releases the session.
    /// </summary>
    /// <exceptions cref="SQLException">Cannot close session.</exceptions>
    private void closeSession()
        throws SQLException
    {
        // The check happens outside the lock. Inside it, discardBatch tolerates a batch that
        // another thread has already cleared.
        if (batch != null || session != null) 
        {
            synchronized (closeLock)
            {
                discardBatch();

                try
                {
                    // The session is returned to ConnectionManager rather than closed here. A
                    // failure is rethrown as an SQLException carrying only the original message.
                    ConnectionManager.getInstance().release(session);
                }
                catch (Exception ex)
                {
                    throw ConnectionHelper.createException(ex.getMessage());
                }
            }
        }
    }
}
