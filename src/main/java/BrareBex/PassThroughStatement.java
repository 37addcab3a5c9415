package BrareBex;

/**
 * A statement that the provider runs as it is (a query of a catalog table such as sys_tables, SQL passed through): its
 * query goes through the session's request chain and the provider's rows are the result; for a SELECT, ScanResult
 * evaluates its WHERE, ORDER BY, OFFSET/LIMIT and select list on them, as for a table scan.
 */
public class PassThroughStatement extends AbstractStatement {

	protected ResultSet2 result;

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		close();
		ResultSet2 rows = runOnProvider(opts);
		if (rows == null)
			throw CryptoException.create(ErrorCategory.STMT, "The provider returned no result for the statement: {0}", sql);
		RequestDescriptor select = query.getSelect();
		result = select != null && select.getTable() != null ? new ScanResult(rows, select, connection) : rows;
		return result;
	}

	@Override
	public void close() throws Exception {
		if (result != null) {
			ResultSet2 rs = result;
			result = null;
			rs.close();
		}
	}

	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}
}
