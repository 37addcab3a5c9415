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
}
