package BrareBex;

/**
 * A nested SELECT used as an expression: EXISTS (SELECT ...), x IN (SELECT ...). Its rows are those of its last run
 * (TableScanStatement runs it before the query it is in).
 */
public class SubqueryExpression extends BaseStatement {

	private SqlStatement query;
	private java.util.List<Object[]> rows;

	public SubqueryExpression(SqlStatement query) {
		this.query = query;
	}

	public SqlStatement getQuery() {
		return query;
	}

	public java.util.List<Object[]> getRows() throws OAuthException {
		if (rows == null)
			throw CryptoException.create(ErrorCategory.STMT, "The subquery has not been run.");
		return rows;
	}

	public void setRows(java.util.List<Object[]> rows) {
		this.rows = rows;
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
		rows = ((SubqueryExpression) qs).rows;
	}

	@Override
	public Object clone() {
		SubqueryExpression copy = new SubqueryExpression(null);
		copy.copyFrom(this);
		return copy;
	}
}
