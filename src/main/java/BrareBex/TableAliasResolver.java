package BrareBex;

/**
 * The ResolveTableAlias rule: in each SELECT's WHERE, a column qualified by the FROM table's name or alias takes
 * the FROM table itself (with its alias) as its qualifier.
 */
public class TableAliasResolver extends TreeVisitor {

	private Token from;

	@Override
	protected boolean visitNode(QueryNode node) throws Exception {
		Token outer = from;
		from = node instanceof RequestDescriptor ? ((RequestDescriptor) node).getTable() : null;
		try {
			return super.visitNode(node);
		} finally {
			from = outer;
		}
	}

	@Override
	protected BaseStatement visitCondition(BaseStatement expr) throws Exception {
		if (from != null && expr instanceof ComparisonPredicate && !(expr instanceof InCondition)) {
			ComparisonPredicate cp = (ComparisonPredicate) expr;
			BaseStatement left = resolve(cp.getLeftExpression());
			BaseStatement right = resolve(cp.getRightExpression());
			if (left != cp.getLeftExpression() || right != cp.getRightExpression())
				expr = new ComparisonPredicate(left, cp.getComparisonOperator(), cp.getOperatorText(), right);
		}
		return super.visitCondition(expr);
	}

	private BaseStatement resolve(BaseStatement operand) {
		if (!(operand instanceof ColumnRef))
			return operand;
		ColumnRef ref = (ColumnRef) operand;
		Token q = ref.getQualifier();
		if (q == null || q == from || !q.isUnqualified()
				|| !TextUtil.equalsIgnoreCase(q.getTableName(), from.getAlias())
				&& !TextUtil.equalsIgnoreCase(q.getTableName(), from.getTableName()))
			return operand;
		return new ColumnRef(from, ref.getName(), ref.getAlias(), ref.getExpression(), ref.isQuoted());
	}
}
