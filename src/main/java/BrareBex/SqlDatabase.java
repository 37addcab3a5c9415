package BrareBex;

/**
 * High-level SQL dialect abstraction.
 * Provides static factory methods for looking up a registered dialect.
 *
 */
public abstract class SqlDatabase
{
	private SqlDialect connectionFactory;
	private SqlDispatcher dispatcher;

	protected SqlDatabase(SqlDialect connf)
	{
		dispatcher = new SqlDispatcher(this);
		connectionFactory = connf;
	}

	public String getDriverName() { return "Sqlite"; }

	/**
	 * Creates a SqlDatabase instance for the "Sqlite" driver.
	 * @return a new SqlDatabase
	 * @throws Exception if creation fails
	 */
	public static SqlDatabase createDefault() throws Exception
	{
		return SqlDatabase.create("Sqlite");
	}

	/**
	 * Creates a SqlDatabase instance for the given driver name,
	 * falling back to "Sqlite" when the name is not registered.
	 * @param name the driver name
	 * @return a new SqlDatabase
	 * @throws Exception if creation fails
	 */
	public static SqlDatabase create(String name) throws Exception
	{
		name = name != null ? name.toUpperCase() : "";
		if (SqlDispatcher.REGISTRY.containsKey(name))
			return SqlDispatcher.REGISTRY.get(name).copy();
		else
			return create("Sqlite");
	}

	/**
	 * Creates a SqlDatabase instance wrapping the given connection factory.
	 * @param connf the connection factory, or null for the default one
	 * @return a new SqlDatabase
	 * @throws Exception if creation fails
	 */
	public static SqlDatabase createWith(SqlDialect connf) throws Exception
	{
		if (null == connf)
			return create("Sqlite");
		return new StandardSqlDatabase(connf);
	}

	/**
	 * Registers listeners with the dispatcher.
	 * @param listeners the listeners to register
	 */
	public void registerListener(ExprList<DialectListener> listeners)
	{
		dispatcher.registerListener(listeners);
	}

	/**
	 * Executes a query statement.
	 * @param query the query to execute
	 * @throws Exception if execution fails
	 */
	public void execute(SqlStatement query) throws Exception { dispatcher.execute(query); }

	public void execute(CreateTableStatement createTableStatement) throws Exception
	{
		dispatcher.execute(createTableStatement);
	}

	public void execute(TableDefinition createTable) throws Exception
	{
		dispatcher.execute(createTable);
	}

	public void execute(RequestDescriptor command) throws Exception
	{
		dispatcher.execute(command);
	}

	public void execute(BaseStatement def, BaseStatement sel) throws Exception
	{
		dispatcher.execute(def, sel);
	}

	public void execute(DmlStatement insert) throws Exception
	{
		dispatcher.execute(insert);
	}

	public void update(ExprList<SqlIdentifier> row) throws Exception
	{
		dispatcher.update(row);
	}

	public void delete(ExprList<SqlIdentifier> row) throws Exception
	{
		dispatcher.delete(row);
	}

	public void select(ExprList<SqlIdentifier> row) throws Exception
	{
		dispatcher.select(row);
	}

	public void execute(Token cmd) throws Exception
	{
		dispatcher.execute(cmd);
	}

	public void setHandler(SqlHandler handler)
	{
		dispatcher.setHandler(handler);
	}

	public SqlHandler getHandler() { return dispatcher.getHandler(); }

	public String buildUpdate(ExprList<SqlIdentifier> updates) throws Exception
	{
		return dispatcher.buildUpdate(updates);
	}

	public String getLastSql() throws Exception
	{
		return dispatcher.getLastSql();
	}

	public String buildSql(DmlStatement insert) throws Exception
	{
		return dispatcher.buildSql(insert);
	}

	public String buildSql(BaseStatement def) throws Exception
	{
		return dispatcher.buildSql(def);
	}

	public String buildSql(Token cmd) throws Exception
	{
		return dispatcher.buildSql(cmd);
	}

	public String buildSql(TableDefinition create) throws Exception
	{
		return dispatcher.buildSql(create);
	}

	public String buildSql(TableCopy create) throws Exception
	{
		return dispatcher.buildSql(create);
	}

	public String buildSelect(ExprList<OrderByItem> columns) throws Exception
	{
		return dispatcher.buildSelect(columns);
	}

	public String buildInsert(ExprList<BaseStatement> block) throws Exception
	{
		return dispatcher.buildInsert(block);
	}

	public String buildSql(SqlStatement stmt) throws Exception
	{
		return dispatcher.buildSql(stmt);
	}

	public String[] getColumnNames() { return dispatcher.getColumnNames(); }

	public SqlDialect getConnectionFactory() { return connectionFactory; }

	public abstract SqlDatabase copy();

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return copy();
	}

	// ----- added for area sqlengine (criteria) -----
	public String columnsToSql(ExprList<SqlIdentifier> columns) throws Exception { return dispatcher.columnsToSql(columns); }
}
