package BrareBex;

import java.util.List;

/**
 * Flattens nested CONCAT calls of a query: CONCAT(a, CONCAT(b, c)) becomes CONCAT(a, b, c).
 */
final class ConcatFlattener {

	private final ConcatFlattener parent;
	private final List<Exception> errors;

	ConcatFlattener(ConcatFlattener parent, List<Exception> errors) {
		this.parent = parent;
		this.errors = errors;
	}

	/** Flattens the CONCAT calls of the select list and the WHERE clause of query; failures go to errors. */
	void flatten(RequestDescriptor query, RuleContext context, RuleContext builder) {
		try {
			for (SqlIdentifier item : query.getColumns())
				flattenExpression(item instanceof ColumnRef ? item.getExpression() : item);
			flattenExpression(query.getWhere());
		}
		catch (Exception ex) {
			errors.add(ex);
		}
	}

	private void flattenExpression(BaseStatement expr) {
		if (expr instanceof LogicalExpression) {
			flattenExpression(((LogicalExpression) expr).getLeft());
			flattenExpression(((LogicalExpression) expr).getRight());
		}
		else if (expr instanceof NotExpression)
			flattenExpression(((NotExpression) expr).getOperand());
		else if (expr instanceof ComparisonPredicate) {
			flattenExpression(((ComparisonPredicate) expr).getLeftExpression());
			flattenExpression(((ComparisonPredicate) expr).getRightExpression());
		}
		else if (expr instanceof ColumnRef)
			flattenExpression(((ColumnRef) expr).getExpression());
		else {
			String name = functionName(expr);
			if (name == null)
				return;
			List<BaseStatement> args = functionArguments(expr);
			for (BaseStatement arg : args)
				flattenExpression(arg);
			if (!"CONCAT".equalsIgnoreCase(name))
				return;
			for (int i = 0; i < args.size(); i++) {
				BaseStatement arg = args.get(i);
				if ("CONCAT".equalsIgnoreCase(functionName(arg)) && !isAliased(arg)) {
					List<BaseStatement> inner = functionArguments(arg);
					args.remove(i);
					args.addAll(i, inner);
					i += inner.size() - 1;
				}
			}
		}
	}

	private static String functionName(BaseStatement expr) {
		if (expr instanceof ConditionalExpression)
			return ((ConditionalExpression) expr).getName();
		return null;
	}

	private static List<BaseStatement> functionArguments(BaseStatement expr) {
		return ((ConditionalExpression) expr).getArguments();
	}

	private static boolean isAliased(BaseStatement expr) {
		return expr instanceof ConditionalExpression && ((ConditionalExpression) expr).isQuoted();
	}
}
