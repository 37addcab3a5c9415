package BrareBex;

/**
 * Answers questions about the expressions of a query being rewritten, such as which table their columns come from.
 */
public class ExpressionEngine {

	/**
	 * Whether every column the expression names is a column of the table: qualified by the table's name or alias,
	 * or unqualified unless qualifiedOnly. An expression with no columns (constants) is contained in any table.
	 */
	public boolean contains(Token table, BaseStatement expr, boolean qualifiedOnly) {
		if (expr == null)
			return true;
		if (expr instanceof ColumnRef) {
			Token q = ((ColumnRef) expr).getQualifier();
			if (q == null)
				return !qualifiedOnly;
			return table != null && (TextUtil.equalsIgnoreCase(q.getName(), table.getName())
					|| TextUtil.equalsIgnoreCase(q.getName(), table.getAlias()));
		}
		if (expr instanceof ConditionalExpression) {
			for (BaseStatement arg : ((ConditionalExpression) expr).getArguments())
				if (!contains(table, arg, qualifiedOnly))
					return false;
			return true;
		}
		if (expr instanceof ExpressionTree)
			return contains(table, ((ExpressionTree) expr).getLeft(), qualifiedOnly)
					&& contains(table, ((ExpressionTree) expr).getRight(), qualifiedOnly);
		if (expr instanceof ComparisonExpression)
			return contains(table, ((ComparisonExpression) expr).getLeft(), qualifiedOnly)
					&& contains(table, ((ComparisonExpression) expr).getRight(), qualifiedOnly);
		if (expr instanceof WrappedExpression)
			return contains(table, ((WrappedExpression) expr).unwrap(), qualifiedOnly);
		for (ColumnExpression column : expr.getColumns())
			if (!contains(table, (BaseStatement) column, qualifiedOnly))
				return false;
		return true;
	}
}
