package BrareBex;

/**
 * A parsed INSERT, UPDATE or DELETE: the table, the columns it sets (each a ColumnRef whose expression is the
 * value) and, for UPDATE and DELETE, the WHERE clause.
 */
public class DmlStatement extends SqlStatement {

	private final StatementKind kind;

	public DmlStatement(StatementKind kind, Token table, ExprList<SqlIdentifier> values, BaseStatement where) {
		this.kind = kind;
		this.table = table;
		this.selectList = values;
		this.whereClause = where;
	}

	public StatementKind getKind() {
		return kind;
	}

	// ----- added for ColumnBinding (metadata) -----
	/** The columns the statement sets. */
	public ExprList<SqlIdentifier> getColumns() {
		return getSelectList();
	}
}
