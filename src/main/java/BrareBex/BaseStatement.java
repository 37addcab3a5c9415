package BrareBex;

public abstract class BaseStatement implements QueryNode {

	/**
	 * Returns true when the statement has no data
	 */
	public abstract boolean isEmpty();

	public abstract SqlValue getType();

	protected abstract void copyFrom(BaseStatement qs);

	/**
	 * Clones the statement
	 */
	@Override
	public abstract Object clone();

	// ----- added for ColumnBinding (metadata) -----
	/** The columns the expression names, in order (into AND, OR, NOT and both sides of comparisons). */
	public ExprList<ColumnExpression> getColumns() {
		ExprList<ColumnExpression> columns = new ExprList<ColumnExpression>();
		addColumns(this, columns);
		return columns;
	}

	private static void addColumns(BaseStatement expr, ExprList<ColumnExpression> columns) {
		if (expr instanceof ColumnExpression) {
			columns.add((ColumnExpression) expr);
		} else if (expr instanceof LogicalExpression) {
			addColumns(((LogicalExpression) expr).getLeft(), columns);
			addColumns(((LogicalExpression) expr).getRight(), columns);
		} else if (expr instanceof NotExpression) {
			addColumns(((NotExpression) expr).getOperand(), columns);
		} else if (expr instanceof ComparisonPredicate) {
			addColumns(((ComparisonPredicate) expr).getLeftExpression(), columns);
			addColumns(((ComparisonPredicate) expr).getRightExpression(), columns);
		}
	}
}
