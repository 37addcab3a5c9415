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
     * Opens the session: builds the provider's request chain; with ConnectOnOpen it opens it now, which authenticates
     * and tests the connection (else the first query authenticates).
     */
    public void open() throws Exception
    {
        executor = ProviderRegistry.buildPipeline(new ConnectionContext(this, ProviderRegistry.operationClasses), ExecutionMode.EXTENDED);
        if (getProperty("ConnectOnOpen", false))
        {
            executor.open(true);
        }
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
     * its rows: StatementBuilder parses the SQL and makes the statement for its kind (a SELECT from a table runs as a
     * table scan through the session's request chain), the parameter values are bound to its ? markers, and it runs.
     */
    public ResultSet2 execute(int statementType, String sql, Object[] parameters, int maxRows) throws Exception
    {
        ping();
        AbstractStatement statement = new StatementBuilder().prepareStatement(this, statementType == 4 ? 4 : 1, sql.trim());
        if (statement instanceof MultiStatement)
        {
            statement.close();
            throw CryptoException.create(ErrorCategory.STMT, "Only one statement can be run at a time: " + sql);
        }
        statement.setParameters(parameters);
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

    // ----- added for area sqlengine (front2): what StatementBuilder reads -----

    public boolean getBoolean(String name, boolean defaultValue)
    {
        return getProperty(name, defaultValue);
    }

    public boolean hasProperty(String name)
    {
        return properties.containsKey(name);
    }

    /** Whether statements go to the provider as they are written (connection property QueryPassthrough). */
    public boolean isPassThroughMode()
    {
        return getProperty("QueryPassthrough", false);
    }

    /** The SqlDialect of the database the provider passes queries to, or null (ADP's REST API has none). */
    public SqlDialect getDialect()
    {
        return getOption(ConnectionOption.SqlDialect, null);
    }

    public boolean isEagerInit()
    {
        return getOption(ConnectionOption.EagerInitialize, false);
    }

    public boolean isJsonMode()
    {
        return getOption(ConnectionOption.JsonMode, false);
    }

    // ----- added for ForeignKeysTable (metadata) -----
    /**
     * The foreign key columns that the request chain lists for the table: keyType 1 the keys the table imports (it
     * holds the columns), 2 the keys it exports (it is the table referenced); each at its position in the key.
     */
    public ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String table, int keyType) throws Exception
    {
        boolean exported = keyType == 2;
        ColumnInfo2[] columns = exported ? getExecutor().getExportedKeys(catalog, schema, table)
            : getExecutor().getImportedKeys(catalog, schema, table);
        ForeignKeyInfo[] keys = new ForeignKeyInfo[columns.length];
        for (int i = 0; i < columns.length; i++)
        {
            String column = columns[i].getName();
            keys[i] = exported
                ? new ForeignKeyInfo(null, null, null, null, null, null, catalog, schema, table, column, i + 1, null)
                : new ForeignKeyInfo(catalog, schema, table, column, null, null, null, null, null, null, i + 1, null);
        }
        return keys;
    }

    // ----- added for InfoSchemaRewriter: the resolvers of the connection's constant expressions -----
    private ResolverFactory resolverFactory;

    /** The resolvers of expressions over the functions the connection evaluates. */
    public synchronized ResolverFactory getResolverFactory()
    {
        if (resolverFactory == null)
        {
            resolverFactory = new ResolverFactory(new FunctionRegistry());
        }
        return resolverFactory;
    }
}
