package BrareBex;

/**
 * A parsed SQL statement with its text and kind, or the error that its text gave.
 */
public class SqlQuery {

	private final String sql;
	private final SqlStatement statement;
	private final StatementKind kind;
	OAuthException error;

	public SqlQuery(String sql, SqlStatement statement, StatementKind kind) {
		this.sql = sql;
		this.statement = statement;
		this.kind = kind;
	}

	SqlQuery(String sql, OAuthException error) {
		this(sql, null, null);
		this.error = error;
	}

	/** Every statement of the text; the first that does not parse is the last and carries its error. */
	public static SqlQuery[] parseAll(String sql, Object[] parameters) {
		return SqlParser.parseAll(sql, parameters);
	}

	/** The one statement of the text; fails on a syntax error or on more than one statement. */
	public static SqlQuery parse(String sql) throws OAuthException {
		SqlQuery[] queries = SqlParser.parseAll(sql, null);
		if (queries.length == 0)
			throw CryptoException.create(ErrorCategory.STMT, "The SQL statement cannot be empty.");
		if (queries[0].error != null)
			throw queries[0].error;
		if (queries.length > 1)
			throw CryptoException.create(ErrorCategory.STMT, "Only one statement was expected: {0}", sql);
		return queries[0];
	}

	public static SqlQuery of(String sql) throws OAuthException {
		return parse(sql);
	}

	public String getSql() {
		return sql;
	}

	public SqlStatement getStatement() {
		return statement;
	}

	public StatementKind getKind() {
		return kind;
	}

	public StatementKind getStatementType() {
		return kind;
	}

	public OAuthException getParseError() {
		return error;
	}

	public Token getTable() {
		return statement == null ? null : statement.getTable();
	}

	/** Text that is passed through unparsed. */
	public boolean isNative() {
		return kind == StatementKind.UNPARSED;
	}

	public RequestDescriptor getSelect() {
		return statement instanceof RequestDescriptor ? (RequestDescriptor) statement : null;
	}

	public DmlStatement getUpsert() {
		return statement instanceof DmlStatement ? (DmlStatement) statement : null;
	}

	public ProcedureCall getCall() {
		return statement instanceof ProcedureCall ? (ProcedureCall) statement : null;
	}
}
