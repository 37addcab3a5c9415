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
}
