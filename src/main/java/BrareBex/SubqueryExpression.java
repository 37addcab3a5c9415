package BrareBex;

/**
 * A nested SELECT used as an expression: EXISTS (SELECT ...), x IN (SELECT ...).
 */
public class SubqueryExpression extends BaseStatement {

	private SqlStatement query;

	public SubqueryExpression(SqlStatement query) {
		this.query = query;
	}

	public SqlStatement getQuery() {
		return query;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public SqlValue getType() {
		return SqlValue.undetermined();
	}

	@Override
	protected void copyFrom(BaseStatement qs) {
		query = ((SubqueryExpression) qs).query;
	}

	@Override
	public Object clone() {
		SubqueryExpression copy = new SubqueryExpression(null);
		copy.copyFrom(this);
		return copy;
	}
}
