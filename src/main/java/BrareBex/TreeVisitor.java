package BrareBex;

/**
 * Walks a parsed query: each SELECT (visitNode), its FROM table and joined tables (visitTable, with the nested
 * SELECTs they hold) and its WHERE (visitCondition, into each part of AND/OR/NOT and the nested SELECTs of IN).
 * A subclass rewrites the query by returning other tables or conditions; a condition made null is dropped.
 */
public class TreeVisitor {

	/** The clause being visited. */
	protected ClauseType clause = ClauseType.NONE;

	public void visitQuery(SqlQuery query) throws Exception {
		if (query.getStatement() != null)
			visitNode(query.getStatement());
	}

	/** @return whether the node is a SELECT that was walked */
	protected boolean visitNode(QueryNode node) throws Exception {
		if (!(node instanceof RequestDescriptor))
			return false;
		RequestDescriptor rd = (RequestDescriptor) node;
		ClauseType outer = clause;
		try {
			clause = ClauseType.NONE;
			if (rd.getTable() != null)
				rd.setTable(visitTable(rd.getTable()));
			for (int i = 0; i < rd.getJoins().size(); i++) {
				JoinClause join = rd.getJoins().get(i);
				rd.getJoins().set(i, new JoinClause(join.getType(), visitTable(join.getTable()), join.getCondition()));
			}
			if (rd instanceof UnionQuery) {
				for (RequestDescriptor q : ((UnionQuery) rd).getQueries())
					visitNode(q);
			}
			clause = ClauseType.CRITERIA;
			rd.setWhere(visitCondition(rd.getWhere()));
		} finally {
			clause = outer;
		}
		return true;
	}

	protected Token visitTable(Token table) throws Exception {
		if (table == null)
			return null;
		if (table.isSubquery())
			visitNode(table.getSubquery());
		if (table.getJoinedTables() != null) {
			for (int i = 0; i < table.getJoinedTables().length; i++)
				table.getJoinedTables()[i] = visitTable(table.getJoinedTables()[i]);
		}
		return table;
	}

	protected BaseStatement visitCondition(BaseStatement expr) throws Exception {
		if (expr instanceof LogicalExpression) {
			LogicalExpression logical = (LogicalExpression) expr;
			BaseStatement left = visitCondition(logical.getLeft());
			BaseStatement right = visitCondition(logical.getRight());
			if (left == null || right == null)
				return left == null ? right : left;
			if (left != logical.getLeft() || right != logical.getRight())
				return new LogicalExpression(left, logical.getLogicalOperator(), right);
		} else if (expr instanceof NotExpression) {
			BaseStatement operand = visitCondition(((NotExpression) expr).getOperand());
			if (operand == null)
				return null;
			if (operand != ((NotExpression) expr).getOperand())
				return new NotExpression(operand);
		} else if (expr instanceof ComparisonPredicate) {
			BaseStatement right = ((ComparisonPredicate) expr).getRightExpression();
			if (right instanceof SubqueryExpression)
				visitNode(((SubqueryExpression) right).getQuery());
		}
		return expr;
	}
}
