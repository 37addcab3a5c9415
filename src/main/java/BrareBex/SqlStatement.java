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

	// ----- added for area rsb (SchemaResolver): a table and a select-list column of the statement by reference -----
	/** The statement's table, or a table joined to it, whose alias or name is the name given; null if none. */
	public Token findTable(String name) {
		if (table == null || name == null) {
			return null;
		}
		if (name.equalsIgnoreCase(table.getAlias()) || name.equalsIgnoreCase(table.getName())) {
			return table;
		}
		if (table.isJoin()) {
			for (Token t : table.getJoinedTables()) {
				if (name.equalsIgnoreCase(t.getAlias()) || name.equalsIgnoreCase(t.getName())) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * The select-list column whose alias (its name when it has none) is the column reference given, and, when a
	 * table reference is given and the column names a table, whose table has that alias or name; null if none.
	 */
	public SqlIdentifier findColumn(String tableRef, String columnRef) {
		for (SqlIdentifier id : selectList) {
			String ref = id.getAlias() != null ? id.getAlias() : id.getName();
			if (columnRef == null || !columnRef.equalsIgnoreCase(ref)) {
				continue;
			}
			Token t = id.getTable();
			if (tableRef == null || tableRef.isEmpty() || t == null
					|| tableRef.equalsIgnoreCase(t.getAlias()) || tableRef.equalsIgnoreCase(t.getName())) {
				return id;
			}
		}
		return null;
	}
}
