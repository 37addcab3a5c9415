package BrareBex;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The core session of a connection: its settings (connection properties), the provider's options,
 * its open state, catalog and schema.
 */
public class ConverterHost
{
    private final Map<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final Map<ConnectionOption, Object> options = new HashMap<ConnectionOption, Object>();
    private boolean open;
    private boolean autoCommit = true;
    private int transactionIsolation;
    private String catalog;

    public ConverterHost(Map<String, String> settings)
    {
        properties.putAll(settings);
        catalog = properties.get("Catalog");
    }

    /**
     * Opens the session.
     */
    public void open() throws Exception
    {
        open = true;
    }

    public boolean isOpen()
    {
        return open;
    }

    public void close()
    {
        open = false;
    }

    /**
     * Fails unless the session is open.
     */
    public void ping() throws Exception
    {
        if (!open)
        {
            throw ConnectionHelper.createException(LicenseExceptions.localize("The connection is closed."));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getOption(ConnectionOption option, T defaultValue)
    {
        Object value = options.get(option);
        return value == null ? defaultValue : (T) value;
    }

    public void setOption(ConnectionOption option, Object value)
    {
        options.put(option, value);
    }

    /**
     * Returns the connection property of that name (any case), or null.
     */
    public String getProperty(String name)
    {
        return properties.get(name);
    }

    public boolean getProperty(String name, boolean defaultValue)
    {
        String value = properties.get(name);
        return TextUtil.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * The Timeout property in seconds (60 unless set).
     */
    public int getTimeoutSeconds()
    {
        String value = properties.get("Timeout");
        return TextUtil.isEmpty(value) ? 60 : Integer.parseInt(value.trim());
    }

    public String getCatalog()
    {
        return catalog;
    }

    public void setCatalog(String catalog)
    {
        this.catalog = catalog;
    }

    public String getSchema()
    {
        return properties.get("Schema");
    }

    public boolean getAutoCommit()
    {
        return autoCommit;
    }

    public void setAutoCommit(boolean autoCommit)
    {
        this.autoCommit = autoCommit;
    }

    public void setTransactionIsolation(int level)
    {
        transactionIsolation = level;
    }

    public void commit() throws Exception
    {
        checkTransactions();
    }

    public void rollback() throws Exception
    {
        checkTransactions();
    }

    private void checkTransactions() throws Exception
    {
        ping();
        if (!getOption(ConnectionOption.SupportTransaction, false))
        {
            throw ConnectionHelper.createException(LicenseExceptions.localize("Transactions are not supported."));
        }
    }

    private Logger2 logger;

    /**
     * The connection's log, opened on first use from the Logfile and Verbosity properties.
     */
    public synchronized Logger2 getLogger()
    {
        if (logger == null)
        {
            String file = properties.get("Logfile");
            String verbosity = properties.get("Verbosity");
            int level = TextUtil.isEmpty(verbosity) ? 1 : Integer.parseInt(verbosity.trim());
            java.io.PrintStream out = null;
            if (!TextUtil.isEmpty(file))
            {
                try
                {
                    out = new java.io.PrintStream(new java.io.FileOutputStream(file, true), true, "UTF-8");
                }
                catch (java.io.IOException ex)
                {
                    throw new java.io.UncheckedIOException(ex);
                }
            }
            logger = new Logger2(level, out);
        }
        return logger;
    }

    /**
     * Runs a statement (type 1 SQL text, 2 plain statement, 4 call) with its parameter values and returns
     * its rows: the SQL is parsed with the parameter values bound, and a SELECT from a table runs as a table scan
     * through the session's request chain (a SELECT without FROM gives its one row of constants). StatementBuilder,
     * which makes every kind of statement, is not in the build.
     */
    public ResultSet2 execute(int statementType, String sql, Object[] parameters, int maxRows) throws Exception
    {
        ping();
        String text = sql.trim();
        if (statementType == 4 && text.length() > 2 && text.startsWith("{") && text.endsWith("}"))
        {
            text = text.substring(1, text.length() - 1).trim();
        }
        SqlQuery[] queries = SqlQuery.parseAll(text, parameters);
        if (queries.length != 1)
        {
            throw CryptoException.create(ErrorCategory.STMT, queries.length == 0 ? "The SQL statement cannot be empty."
                : "Only one statement can be run at a time: " + sql);
        }
        SqlQuery query = queries[0];
        if (query.getParseError() != null)
        {
            throw query.getParseError();
        }
        if (query.getSelect() == null)
        {
            throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
        }
        AbstractStatement statement = query.getSelect().isSingleRow() ? new SingleRowStatement() : new TableScanStatement();
        statement.setConnection(this);
        statement.setQuery(query);
        return statement.execute(new RequestOptions());
    }

    // ----- added for area adp -----

    /** The names of the connection properties that are set. */
    public java.util.Set<String> getPropertyNames()
    {
        return properties.keySet();
    }

    /** Sets a connection property for the rest of the session (for example the OAuth token fetched). */
    public void setProperty(String name, String value)
    {
        if (value == null)
        {
            properties.remove(name);
        }
        else
        {
            properties.put(name, value);
        }
    }

    private RequestContext executor;

    /**
     * The first link of the session's request chain (the provider's), or null before it is built.
     */
    public RequestContext getFirstContext()
    {
        return executor;
    }

    // ----- added for area functions -----

    /** A date as the session writes DATETIME literals ("yyyy-MM-dd HH:mm:ss", local time). */
    public String formatDate(CalendarDate date)
    {
        return date.format("yyyy-MM-dd HH:mm:ss");
    }

    // ----- added for area sqlengine (front) -----

    /**
     * The session's request chain, which runs the statements' queries (the provider builds it into getFirstContext()).
     */
    public RequestContext getExecutor() throws Exception
    {
        RequestContext chain = getFirstContext();
        if (chain == null)
        {
            throw ConnectionHelper.createException(LicenseExceptions.localize("The connection has no provider to run queries."));
        }
        return chain;
    }

    // ----- added for area adp (back3) -----

    private final TempTables tempTables = new TempTables();

    /** The session's #TEMP tables (the rows that TEMPINSERT writes for an INSERT or UPDATE to read). */
    public TempTables getHost()
    {
        return tempTables;
    }

    // ----- added for area metadata (local views) -----

    private final ObjectCache cache = new ObjectCache();

    /** The objects that the session keeps (the local views, ...). */
    public ObjectCache getCache()
    {
        return cache;
    }

    /** Where the session's files (the UserDefinedViews file, ...) go: relative paths are read against Location. */
    public FileServiceConfig getStorageSettings()
    {
        return new FileServiceConfig(properties.get("Location"));
    }

    // ----- added for area metadata (IndexInfoMetadata) -----

    /** The columns of a table, as the request chain lists them (all of them: the chain's mode null). */
    public ColumnDefinition[] getColumns(String catalog, String schema, String tableName, ColumnQuery query) throws Exception
    {
        return getExecutor().getColumns(catalog, schema, tableName, null);
    }

    // ----- added for area metadata (ResultSetInfo) -----
    private final SessionData sessionData = new SessionData();

    /** What the connection keeps between its statements (rows by name). */
    public SessionData getSessionData()
    {
        return sessionData;
    }
}
