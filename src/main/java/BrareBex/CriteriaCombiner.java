package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines the criteria of a WHERE clause: col = 'a' OR col = 'b' OR ... becomes col IN ('a', 'b', ...),
 * which a server can be sent as one filter.
 */
final class CriteriaCombiner {

	private final CriteriaCombiner parent;
	private final RuleContext context;
	private final QueryNode root;

	CriteriaCombiner(CriteriaCombiner parent, RuleContext context, QueryNode root) {
		this.parent = parent;
		this.context = context;
		this.root = root;
	}

	/** Rewrites the WHERE clause of node (the root query when node is null); failures go to errors. */
	void combine(QueryNode node, List<Exception> errors, RuleContext location) {
		QueryNode target = node != null ? node : root;
		if (!(target instanceof SqlStatement))
			return;
		SqlStatement statement = (SqlStatement) target;
		try {
			statement.whereClause = combineCondition(statement.whereClause);
		}
		catch (Exception ex) {
			errors.add(ex);
		}
	}

	private BaseStatement combineCondition(BaseStatement condition) throws Exception {
		if (condition instanceof NotExpression) {
			NotExpression not = (NotExpression) condition;
			BaseStatement operand = combineCondition(not.getOperand());
			return operand == not.getOperand() ? condition : new NotExpression(operand);
		}
		if (!(condition instanceof LogicalExpression))
			return condition;
		LogicalExpression logical = (LogicalExpression) condition;
		if (logical.getLogicalOperator() == LogicalOperator.Or) {
			List<ComparisonPredicate> terms = new ArrayList<ComparisonPredicate>();
			if (collectEqualities(logical, terms))
				return toIn(terms);
		}
		BaseStatement left = combineCondition(logical.getLeft());
		BaseStatement right = combineCondition(logical.getRight());
		if (left == logical.getLeft() && right == logical.getRight())
			return condition;
		return new LogicalExpression(left, logical.getLogicalOperator(), right);
	}

	// true when the OR tree is made only of column = constant on one column, with values an IN list can hold
	private boolean collectEqualities(BaseStatement node, List<ComparisonPredicate> terms) {
		if (node instanceof LogicalExpression && ((LogicalExpression) node).getLogicalOperator() == LogicalOperator.Or)
			return collectEqualities(((LogicalExpression) node).getLeft(), terms)
					&& collectEqualities(((LogicalExpression) node).getRight(), terms);
		if (!(node instanceof ComparisonPredicate))
			return false;
		ComparisonPredicate cmp = (ComparisonPredicate) node;
		if (cmp.getComparisonOperator() != Operator.EQUAL || !(cmp.getLeftExpression() instanceof ColumnRef)
				|| !(cmp.getRightExpression() instanceof FunctionArgs))
			return false;
		Object value = ((FunctionArgs) cmp.getRightExpression()).getLiteral();
		if (value == null || String.valueOf(value).indexOf(',') >= 0)
			return false;
		if (!terms.isEmpty()) {
			ColumnRef first = (ColumnRef) terms.get(0).getLeftExpression();
			ColumnRef column = (ColumnRef) cmp.getLeftExpression();
			if (!first.getQualifiedName().equalsIgnoreCase(column.getQualifiedName()))
				return false;
		}
		terms.add(cmp);
		return true;
	}

	private BaseStatement toIn(List<ComparisonPredicate> terms) {
		StringBuilder values = new StringBuilder();
		for (ComparisonPredicate term : terms) {
			if (values.length() > 0)
				values.append(',');
			values.append(((FunctionArgs) term.getRightExpression()).getLiteral());
		}
		return new ComparisonPredicate(terms.get(0).getLeftExpression(), Operator.IN,
				new FunctionArgs(ValueType.STRING, values.toString()));
	}
}
