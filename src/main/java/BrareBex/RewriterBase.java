package BrareBex;

import java.util.Stack;

/**
 * Rewrites a parsed query. Walks each SELECT as TreeVisitor does and also its columns, GROUP BY, HAVING and
 * ORDER BY, down into the operands, function arguments and nested SELECTs, and calls the hooks on the way.
 * A hook returns the node it is given, or another node that takes its place.
 */
public abstract class RewriterBase extends TreeVisitor {

	/** The clause a nested SELECT was entered from. */
	protected static final class ClauseFrame {
		final ClauseType type;

		ClauseFrame(ClauseType type) {
			this.type = type;
		}
	}

	/** The clauses the SELECTs being walked were entered from, innermost on top (NONE for the outermost). */
	protected final Stack<ClauseFrame> clauseStack = new Stack<ClauseFrame>();

	/** The SELECT being walked. */
	protected RequestDescriptor container;

	@Override
	protected boolean visitNode(QueryNode node) throws Exception {
		if (!(node instanceof RequestDescriptor))
			return false;
		RequestDescriptor rd = (RequestDescriptor) node;
		ClauseType outer = clause;
		RequestDescriptor outerContainer = container;
		clauseStack.push(new ClauseFrame(outer));
		container = rd;
		try {
			clause = ClauseType.COLUMNS;
			rd.selectList = rewriteList(rd.getSelectList());
			super.visitNode(rd);
			if (rd.getSelection() != null) {
				clause = ClauseType.GROUPBY;
				rd.setSelection(rewriteStatement(rd.getSelection()));
			}
			if (rd.getCondition() != null) {
				clause = ClauseType.HAVING;
				rd.setCondition(rewriteStatement(rd.getCondition()));
			}
			if (rd.getOrderBy() != null) {
				clause = ClauseType.ORDERBY;
				rd.setOrderBy(rewriteList(rd.getOrderBy()));
			}
		} finally {
			clause = outer;
			container = outerContainer;
			clauseStack.pop();
		}
		return true;
	}

	/** The WHERE is rewritten as any other expression. */
	@Override
	protected BaseStatement visitCondition(BaseStatement expr) throws Exception {
		return rewriteStatement(expr);
	}

	/**
	 * Rewrites each item of a list (expressions and ORDER BY items).
	 * @return a new list when an item was replaced, else the list given
	 */
	@SuppressWarnings("unchecked")
	protected <T> ExprList<T> rewriteList(ExprList<T> list) throws Exception {
		if (list == null)
			return null;
		ExprList<T> result = new ExprList<T>();
		boolean changed = false;
		for (T t : list) {
			Object n = t;
			if (t instanceof BaseStatement)
				n = rewriteStatement((BaseStatement) t);
			else if (t instanceof OrderByItem)
				n = rewriteOrderBy((OrderByItem) t);
			changed |= n != t;
			result.add((T) n);
		}
		return changed ? result : list;
	}

	/** Rewrites an expression: identifiers go to rewriteExpression, operators have their operands rewritten. */
	protected BaseStatement rewriteStatement(BaseStatement expr) throws Exception {
		if (expr instanceof SqlIdentifier)
			return rewriteExpression((SqlIdentifier) expr);
		if (expr instanceof InCondition) {
			InCondition in = (InCondition) expr;
			visitNode(in.getSubquery());
			BaseStatement left = rewriteStatement(in.getLeftExpression());
			if (left != in.getLeftExpression())
				return new InCondition(left, in.getSubquery(), in.isNegated(), in.getComparisonOperator());
			return expr;
		}
		if (expr instanceof SubqueryExpression)
			visitNode(((SubqueryExpression) expr).getQuery());
		return SqlVisitor.visitOperands(expr, this::rewriteStatement);
	}

	/** Rewrites an identifier: the arguments of a function, the operands of a comparison, a nested SELECT. */
	protected SqlIdentifier rewriteExpression(SqlIdentifier expr) throws Exception {
		if (expr instanceof ConditionalExpression) {
			ExprList<BaseStatement> args = ((ConditionalExpression) expr).getArguments();
			ExprList<BaseStatement> rewritten = rewriteList(args);
			if (rewritten != args) {
				args.clear();
				args.addAll(rewritten);
			}
		} else if (expr instanceof ComparisonExpression) {
			return (SqlIdentifier) SqlVisitor.visitOperands(expr, this::rewriteStatement);
		} else if (expr instanceof EncodedResource && ((EncodedResource) expr).hasInnerExpression()) {
			rewriteStatement(((EncodedResource) expr).getInnerExpression());
		}
		return expr;
	}

	/** Rewrites the expression of an ORDER BY item. */
	protected OrderByItem rewriteOrderBy(OrderByItem orderBy) throws Exception {
		BaseStatement ex = rewriteStatement(orderBy.getExpression());
		if (ex != orderBy.getExpression())
			return new OrderByItem(ex, orderBy.getOrder(), orderBy.getNulls(), orderBy.getPosition());
		return orderBy;
	}
}
