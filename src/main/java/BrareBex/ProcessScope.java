package BrareBex;

/**
 * The items of a SELECT that the column names of its clauses refer to.
 */
final class ProcessScope {

	private final ExprList<SqlIdentifier> items;

	private ProcessScope(ExprList<SqlIdentifier> items) {
		this.items = items;
	}

	static ProcessScope of(RequestDescriptor select) {
		return new ProcessScope(select.getSelectList());
	}

	/** The item the column names, else the column itself. */
	SqlIdentifier resolve(SqlIdentifier column) {
		return ExpressionUtils.resolveColumn(column, items);
	}
}
