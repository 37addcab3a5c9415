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

	/** Every statement of the text, its ? markers left to bind (the dialect of a pass-through database is not needed: the
	 * parser reads standard SQL). */
	public static SqlQuery[] parseAll(String sql, SqlDialect dialect) {
		return SqlParser.parseAll(sql, null);
	}

	/** The text of a {call ...} escape: one CALL or EXEC statement; an error is kept, not thrown. */
	public static SqlQuery parseCall(String sql, SqlDialect dialect) {
		SqlQuery[] queries = SqlParser.parseAll(sql, null);
		if (queries.length == 1 && (queries[0].error != null || queries[0].getStatement() instanceof ProcedureCall))
			return queries[0];
		return new SqlQuery(sql, CryptoException.create(ErrorCategory.STMT,
				"Malformed SQL Statement: a procedure call was expected: {0}", sql));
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

	/** CALL name(args). */
	public ProcedureCall getCall() {
		return statement instanceof ProcedureCall && !((ProcedureCall) statement).isExec() ? (ProcedureCall) statement : null;
	}

	/** EXEC[UTE] name args. */
	public ProcedureCall getExec() {
		return statement instanceof ProcedureCall && ((ProcedureCall) statement).isExec() ? (ProcedureCall) statement : null;
	}

	// ----- the ? markers of a statement parsed without parameters -----
	private java.util.List<FunctionArgs> markers = new java.util.ArrayList<FunctionArgs>();
	private java.util.List<Integer> markerPositions = new java.util.ArrayList<Integer>();

	void setMarkers(java.util.List<FunctionArgs> markers, java.util.List<Integer> positions) {
		this.markers = markers;
		this.markerPositions = positions;
	}

	/** Sets the ? markers of the statement to the values, in order; fails when a marker has no value. */
	public void bind(Object[] values) throws OAuthException {
		for (int i = 0; i < markers.size(); i++) {
			if (values == null || i >= values.length)
				throw CryptoException.create(ErrorCategory.STMT, "No value was given for the parameter {0} at position {1}.",
						"?", String.valueOf(markerPositions.get(i)));
			markers.get(i).copyFrom(SqlParser.valueOf(values[i]));
		}
		if (getSelect() != null)
			getSelect().bindLimit();
	}

	public int getParameterCount() {
		return markers.size();
	}

	// ----- the kinds of statement StatementBuilder tells apart -----

	/** A CREATE, ALTER or DROP of a view (its type "LOCAL VIEW", or "VIEW" without LOCAL), or null. */
	public ViewDefinition getTableRef() {
		return statement instanceof ViewDefinition ? (ViewDefinition) statement : null;
	}

	/** A view that is not a local view, or null. */
	public ViewDefinition getView() {
		ViewDefinition view = getTableRef();
		return view != null && !TextUtil.equalsIgnoreCase(view.getType(), "LOCAL VIEW") ? view : null;
	}

	public ViewDefinition getLocalViewDefinition() {
		ViewDefinition view = getTableRef();
		return view != null && TextUtil.equalsIgnoreCase(view.getType(), "LOCAL VIEW") ? view : null;
	}

	public AlterStatement getAlter() {
		return statement instanceof AlterStatement ? (AlterStatement) statement : null;
	}

	/** Text that is run as it is, unparsed. */
	public boolean isRaw() {
		return isNative();
	}

	// The parser never produces the following kinds (such text fails to parse): always null, kept only for StatementBuilder's branches.

	public SqlStatement getUpdategram() { return null; }
	public SqlStatement getBeginTransaction() { return null; }
	public SqlStatement getCommit() { return null; }
	public SqlStatement getCreate() { return null; }
	public SqlStatement getDrop() { return null; }
	public SqlStatement getMemoryQuery() { return null; }
	public SqlStatement getLoadMemory() { return null; }
	public SqlStatement getCache() { return null; }
	public SqlStatement getHistory() { return null; }
	public SqlStatement getProcedure() { return null; }
	public SqlStatement getDeclare() { return null; }
	public SqlStatement getRename() { return null; }
	public SqlStatement getSchemaOnly() { return null; }
	public SqlStatement getUse() { return null; }
	public SqlStatement getPrint() { return null; }
	public SqlStatement getFetch() { return null; }
	public SqlStatement getCursor() { return null; }
	public SqlStatement getLocalView() { return null; }
	public SqlStatement getSelectCommand() { return null; }
	public SqlStatement getIndex() { return null; }

	// ----- added for area sqlengine (criteria) -----
	/** A SELECT built by the engine. */
	public SqlQuery(RequestDescriptor select) {
		this(null, select, StatementKind.SELECT);
	}

	/** Applies the rewrite rules named (ResolveTableAlias: columns qualified by the FROM table's name or alias
	 * take the FROM table itself as their qualifier). */
	public void applyRules(StringSet rules, ConverterHost con) throws Exception {
		if (rules == null)
			return;
		for (String rule : rules) {
			if (!"ResolveTableAlias".equalsIgnoreCase(rule))
				throw CryptoException.create(ErrorCategory.STMT, "The rewrite rule [{0}] is not known.", rule);
			new TableAliasResolver().visitQuery(this);
		}
	}

	// ----- added for ColumnBinding (metadata) -----
	public StatementKind getType() {
		return kind;
	}

	public DmlStatement getInsert() {
		return kind == StatementKind.INSERT ? getUpsert() : null;
	}

	public DmlStatement getUpdate() {
		return kind == StatementKind.UPDATE ? getUpsert() : null;
	}

	public DmlStatement getDelete() {
		return kind == StatementKind.DELETE ? getUpsert() : null;
	}

	// ----- added for GroupByRewriter: the working table of a grouped SELECT -----
	/** The table a grouped SELECT is computed in: its GROUP BY columns over the SELECT's table (no columns without GROUP BY). */
	public Container getScratchTable() {
		RequestDescriptor select = getSelect();
		ExprList<SqlIdentifier> columns = new ExprList<SqlIdentifier>();
		if (select == null)
			return new Container(columns);
		for (BaseStatement item : select.getGroupBy()) {
			if (item instanceof SqlIdentifier)
				columns.add((SqlIdentifier) item);
		}
		return new Container(columns, select.getTable());
	}
}
