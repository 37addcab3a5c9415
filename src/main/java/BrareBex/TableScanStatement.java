package BrareBex;

/**
 * A SELECT from one table: the session's request chain returns the table's rows (filtered, paged and limited as
 * far as the provider could push the query to the server); ScanResult evaluates the WHERE, ORDER BY, OFFSET/LIMIT
 * and the select list on them.
 */
public class TableScanStatement extends AbstractStatement {

	private ResultSet2 result;

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		options = opts;
		RequestDescriptor select = query.getSelect();
		if (select == null || select.getTable() == null)
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
		ResultSet2 rows = connection.getExecutor().execute(new QueryRequest(connection, new QueryTarget(query, 1)), opts,
				connection.getTimeoutSeconds());
		if (rows == null)
			throw CryptoException.create(ErrorCategory.STMT, "No rows were returned for the table {0}.", select.getTableName());
		result = new ScanResult(rows, select, connection);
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

	/** A query changes no rows. */
	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}
}
