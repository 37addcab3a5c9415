package BrareBex;

/**
 * Runs a query that the engine built on a request chain: initialize() prepares its request in the session,
 * execute(parameters) binds the parameter values to its ? markers and runs it (describe only: gives its columns,
 * no rows).
 */
public class SqlProcessor {

	private final boolean describeOnly;
	private RequestContext connection;
	private ConverterHost session;
	private SqlQuery query;
	private int referenceType = 1;
	private PreparedRequest prepared;

	public SqlProcessor(boolean describeOnly) {
		this.describeOnly = describeOnly;
	}

	public void setConnection(RequestContext connection) {
		this.connection = connection;
	}

	public void setSession(ConverterHost session) {
		this.session = session;
	}

	public void setQuery(SqlQuery query) {
		this.query = query;
	}

	/** The reference type of the query's data sets (QueryTarget.getType). */
	public void setReferenceType(int referenceType) {
		this.referenceType = referenceType;
	}

	public void initialize() throws Exception {
		if (connection == null || query == null)
			throw CryptoException.create(ErrorCategory.STMT, "The statement has no connection or query to initialize.");
		prepared = connection.prepare(new QueryRequest(session, new QueryTarget(query, referenceType)));
	}

	public ResultSet2 execute(Object[] parameters) throws Exception {
		if (prepared == null)
			initialize();
		if (parameters != null)
			query.bind(parameters);
		if (describeOnly) {
			RequestMetadata metadata = connection.describe(prepared);
			return new ListResultSet(metadata == null ? new ColumnDefinition[0] : metadata.getColumns(), new java.util.ArrayList<Object>());
		}
		return connection.execute(prepared, new RequestOptions(), session == null ? 0 : session.getTimeoutSeconds());
	}
}
