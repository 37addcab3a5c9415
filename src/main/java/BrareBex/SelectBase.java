package BrareBex;

/**
 * A SELECT statement run in steps: beginExecute() closes the previous result and prepares the query
 * (prepare(query)), executeQuery() gives the rows, endExecute() releases the request that the run prepared.
 * A statement that gives no rows runs execute() instead.
 */
public abstract class SelectBase extends ResultStatement {

	/** How the statement is run: the CommandBehavior bits of the execution's options (SchemaOnlyCheck). */
	protected int commandBehavior;
	/** The FROM of the query that runs. */
	protected Token fromClause;
	/** The request the run prepared, released by endExecute(). */
	protected PreparedRequest queryHandle;
	/** The options the rows are fetched with. */
	protected RequestOptions resultOptions;

	/** Runs a statement that gives no rows. */
	public abstract void execute() throws Exception;

	/** Gives the rows of the query. */
	public abstract ResultSet2 executeQuery() throws Exception;

	/** Checks the query before it runs: a query that did not parse fails with its parse error. */
	public void prepare(SqlQuery qry) throws Exception {
		if (qry.getParseError() != null)
			throw qry.getParseError();
	}

	/** Runs the query on the session's request chain. */
	protected abstract ResultSet2 executeRemote() throws Exception;

	@Override
	protected ResultSet2 openRows() throws Exception {
		resultOptions = options;
		commandBehavior = getCommandBehavior();
		if (resultType != 1) {
			execute();
			return null;
		}
		beginExecute();
		return executeQuery();
	}

	protected void beginExecute() throws Exception {
		close();
		fromClause = query.getTable();
		prepare(query);
	}

	@Override
	protected void endExecute() throws Exception {
		PreparedRequest request = queryHandle;
		queryHandle = null;
		release(request);
	}

	/** The table that the query reads. */
	protected Token getTargetTable() {
		return fromClause == null ? null : fromClause.getBaseTable();
	}

	protected RequestContext getRequestContext() throws Exception {
		return connection.getExecutor();
	}

	/** The MaxRows connection property: the most rows a query gives (0 or less: all). */
	protected int getMaxRows() {
		return TextUtil.toInt(connection.getProperty("MaxRows"), -1);
	}
}
