package BrareBex;

/**
 * A SELECT nested in another statement: (SELECT ...).
 */
public class SubqueryStatement extends BaseStatement {

	private SelectStatement query;

	public SubqueryStatement(SelectStatement query) {
		this.query = query;
	}

	public SelectStatement getQuery() {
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
		query = ((SubqueryStatement) qs).query;
	}

	@Override
	public Object clone() {
		SubqueryStatement copy = new SubqueryStatement(null);
		copy.copyFrom(this);
		return copy;
	}
}
