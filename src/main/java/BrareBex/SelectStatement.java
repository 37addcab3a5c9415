package BrareBex;

/**
 * SELECT columns FROM ... [WHERE where] [GROUP BY selection] [HAVING condition] [ORDER BY orderBy].
 */
public class SelectStatement extends SqlStatement {

	private BaseStatement selection;
	private BaseStatement condition;
	private ExprList<OrderByItem> orderBy;

	public SelectStatement(ExprList<SqlIdentifier> columns, BaseStatement where, BaseStatement selection,
			BaseStatement condition, ExprList<OrderByItem> orderBy) {
		this.selectList = columns;
		this.whereClause = where;
		this.selection = selection;
		this.condition = condition;
		this.orderBy = orderBy;
	}

	public BaseStatement getSelection() {
		return selection;
	}

	public BaseStatement getCondition() {
		return condition;
	}

	public ExprList<OrderByItem> getOrderBy() {
		return orderBy;
	}
}
