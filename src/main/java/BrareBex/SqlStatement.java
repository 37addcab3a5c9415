package BrareBex;

/**
 * A parsed SQL statement: its select list (or the columns and values it sets) and its WHERE clause.
 */
public abstract class SqlStatement implements QueryNode {

	protected ExprList<SqlIdentifier> selectList = new ExprList<SqlIdentifier>();
	protected BaseStatement whereClause;

	public ExprList<SqlIdentifier> getSelectList() {
		return selectList;
	}

	public BaseStatement getWhereClause() {
		return whereClause;
	}

	// ----- added for the SQL parser (front): the table the statement names -----
	protected Token table;

	public Token getTable() {
		return table;
	}

	public String getTableName() {
		return table == null ? null : table.getName();
	}

	public BaseStatement getWhere() {
		return whereClause;
	}

	// ----- added for the statements parsed under a parent (stmts): ROLLBACK, NativeExecute, CREATE SCHEMA, transfers -----
	protected QueryNode parent;
	protected final java.util.LinkedHashMap<String, String> options = new java.util.LinkedHashMap<String, String>();

	protected SqlStatement() {
	}

	protected SqlStatement(QueryNode parent) {
		this.parent = parent;
	}

	/** Runs the statement; one that has no run of its own is not supported. */
	public void execute(ExecutionContext context) throws Exception {
		throw CryptoException.create(ErrorCategory.STMT, "The SQL statement '{0}' is not supported.", getClass().getSimpleName());
	}

	/** An option given after the statement's name (name = value). */
	public void setOption(String name, String value) {
		options.put(name, value);
	}

	/** Copies the parsed parts of the statement given (for clone). */
	protected void copyFrom(SqlStatement s) {
		parent = s.parent;
		selectList = s.selectList;
		whereClause = s.whereClause;
		table = s.table;
		options.clear();
		options.putAll(s.options);
	}

	/** Lets the visitor walk the statement. */
	public void visit(TreeVisitor visitor) throws Exception {
		visitor.visitNode(this);
	}
}
