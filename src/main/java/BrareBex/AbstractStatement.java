package BrareBex;

/**
 * A SQL statement ready to run on a session: its parsed query, its text and parameter values.
 */
public abstract class AbstractStatement {

	protected ConverterHost connection;
	protected SqlQuery query;
	protected String sql;
	protected Object[] parameters;
	protected RequestOptions options;
	/** 1 when the statement gives rows, 2 when it gives an update count. */
	protected int resultType = 1;
	protected int flags;

	public void setConnection(ConverterHost connection) {
		this.connection = connection;
	}

	public SqlQuery getQuery() {
		return query;
	}

	public void setQuery(SqlQuery query) {
		this.query = query;
		this.sql = query == null ? null : query.getSql();
	}

	public String getSql() {
		return sql;
	}

	public int getResultType() {
		return resultType;
	}

	public Object[] getParameters() {
		return parameters;
	}

	public abstract ResultSet2 execute(RequestOptions opts) throws Exception;

	public int getFlags() {
		return flags;
	}

	public abstract void close() throws Exception;

	/** The result that reports what an INSERT, UPDATE or DELETE changed; null for a query. */
	public abstract ResultSet2 getUpdateResult() throws Exception;

	/** 1 SQL text, 4 a procedure call (StatementBuilder.prepareStatement). */
	int commandType;
	/** 1 once created for its query, 2 once initialized. */
	protected int state;

	public void setState(int state) {
		this.state = state;
	}

	/** Bit 0x2: the statement initializes itself when it first runs, not when it is created. */
	public int getCapabilities() {
		return 0;
	}

	/** Checks that the statement can run on its connection; a statement that cannot fails here, when it is prepared. */
	public void initialize() throws Exception {
		if (connection == null || query == null)
			throw CryptoException.create(ErrorCategory.STMT, "The statement has no connection or query to initialize.");
		state = 2;
	}

	/** Binds the parameter values to the ? markers of the query. */
	public void setParameters(Object[] values) throws Exception {
		parameters = values;
		if (query != null)
			query.bind(values);
	}

	/** Runs the query as it is through the session's request chain and returns the provider's rows. */
	protected ResultSet2 runOnProvider(RequestOptions opts) throws Exception {
		options = opts;
		return connection.getExecutor().execute(new QueryRequest(connection, new QueryTarget(query, 1)), opts,
				connection.getTimeoutSeconds());
	}

	// ----- added for area sqlengine (commands) -----

	/** Records a feature that the statement uses on its flags (getFlags) and logs its name. */
	protected void addFeature(int flag, String name) {
		flags |= flag;
		if (connection != null)
			connection.getLogger().log(3, LogCategory.EVALUATION, "The statement uses {0}.", name);
	}

	/** The CommandBehavior bits of the execution's options (SchemaOnlyCheck.SCHEMA_ONLY: the columns only, no rows). */
	protected int getCommandBehavior() {
		Object behavior = options == null ? null : options.get("CommandBehavior");
		return behavior == null ? 0 : TextUtil.toInt(behavior.toString(), 0);
	}
}
