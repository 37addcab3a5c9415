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

	// ----- added for the rewriters (RewriterBase): a rewritten GROUP BY, HAVING and ORDER BY take the place of the parsed ones -----
	void setSelection(BaseStatement selection) {
		this.selection = selection;
	}

	void setCondition(BaseStatement condition) {
		this.condition = condition;
	}

	void setOrderBy(ExprList<OrderByItem> orderBy) {
		this.orderBy = orderBy;
	}
}
