package BrareBex;

/**
 * Walks the expressions of a parsed query. visitQuery visits the select list, the join conditions and the WHERE of a
 * query and the queries nested in it; visit is called on each expression and goes into its parts. A subclass looks at
 * (or replaces) the expressions it knows and calls super.visit for the others; what visit returns takes the place of
 * the expression.
 */
public abstract class SqlVisitor {

	private String defaultTable;

	/** Visits the expressions of query and of the queries nested in it. */
	public void visitQuery(SqlStatement query) throws Exception {
		if (query == null)
			return;
		String outer = defaultTable;
		try {
			defaultTable = query.getTableName();
			ExprList<SqlIdentifier> items = query.getSelectList();
			for (int i = 0; items != null && i < items.size(); i++)
				items.set(i, (SqlIdentifier) visit(items.get(i)));
			if (query instanceof RequestDescriptor) {
				RequestDescriptor select = (RequestDescriptor) query;
				if (select.getFrom() != null && select.getFrom().isSubquery())
					visitQuery(select.getFrom().getSubquery());
				for (int i = 0; i < select.getJoins().size(); i++) {
					JoinClause join = select.getJoins().get(i);
					if (join.getTable() != null && join.getTable().isSubquery())
						visitQuery(join.getTable().getSubquery());
					BaseStatement condition = visit(join.getCondition());
					if (condition != join.getCondition())
						select.getJoins().set(i, new JoinClause(join.getType(), join.getTable(), condition));
				}
				if (select instanceof UnionQuery)
					for (RequestDescriptor q : ((UnionQuery) select).getQueries())
						visitQuery(q);
			}
			query.whereClause = visit(query.whereClause);
		} finally {
			defaultTable = outer;
		}
	}

	/** The table of the query being visited, that its unqualified columns belong to. */
	protected String getDefaultTable() {
		return defaultTable;
	}

	/** Visits stmt and its parts; returns what takes its place (stmt itself when nothing changes). */
	protected BaseStatement visit(final BaseStatement stmt) throws Exception {
		if (stmt instanceof ConditionalExpression) {
			ExprList<BaseStatement> args = ((ConditionalExpression) stmt).getArguments();
			for (int i = 0; args != null && i < args.size(); i++)
				args.set(i, visit(args.get(i)));
		} else if (stmt instanceof ColumnRef) {
			ColumnRef column = (ColumnRef) stmt;
			BaseStatement expr = visit(column.getExpression());
			if (expr != column.getExpression()) {
				ColumnRef copy = new ColumnRef(column.getQualifier(), column.getName(), column.getAlias(), expr,
						column.isQuoted(), column.getTableName());
				copy.setTypeInfo(column.getTypeInfo());
				return copy;
			}
		} else if (stmt instanceof SubqueryExpression) {
			visitQuery(((SubqueryExpression) stmt).getQuery());
		}
		return visitOperands(stmt, this::visit);
	}

	/** Visits an operand; returns what takes its place. */
	interface OperandVisitor {
		BaseStatement visit(BaseStatement operand) throws Exception;
	}

	/**
	 * Visits the operands of an AND/OR, a NOT or a comparison with visitor; returns the operator made anew on what takes
	 * the operands' places, or stmt itself when nothing changes or it is no such operator.
	 */
	static BaseStatement visitOperands(BaseStatement stmt, OperandVisitor visitor) throws Exception {
		if (stmt instanceof LogicalExpression) {
			LogicalExpression logical = (LogicalExpression) stmt;
			BaseStatement left = visitor.visit(logical.getLeft());
			BaseStatement right = visitor.visit(logical.getRight());
			if (left != logical.getLeft() || right != logical.getRight())
				return new LogicalExpression(left, logical.getLogicalOperator(), right);
		} else if (stmt instanceof NotExpression) {
			BaseStatement operand = visitor.visit(((NotExpression) stmt).getOperand());
			if (operand != ((NotExpression) stmt).getOperand())
				return new NotExpression(operand);
		} else if (stmt instanceof ComparisonPredicate) {
			ComparisonPredicate predicate = (ComparisonPredicate) stmt;
			BaseStatement left = visitor.visit(predicate.getLeftExpression());
			BaseStatement right = visitor.visit(predicate.getRightExpression());
			if (left != predicate.getLeftExpression() || right != predicate.getRightExpression())
				return new ComparisonPredicate(left, predicate.getComparisonOperator(), predicate.getOperatorText(), right);
		} else if (stmt instanceof ComparisonExpression) {
			ComparisonExpression comparison = (ComparisonExpression) stmt;
			BaseStatement left = visitor.visit(comparison.getLeft());
			BaseStatement right = visitor.visit(comparison.getRight());
			if (left != comparison.getLeft() || right != comparison.getRight())
				return new ComparisonExpression(comparison.getName(), comparison.getAlias(), left, right, comparison.isNegated());
		}
		return stmt;
	}
}
