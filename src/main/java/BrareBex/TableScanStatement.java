package BrareBex;

/**
 * A SELECT from one table: the session's request chain returns the table's rows (filtered, paged and limited as
 * far as the provider could push the query to the server); ScanResult evaluates the WHERE, ORDER BY, OFFSET/LIMIT
 * and the select list on them.
 */
public class TableScanStatement extends PassThroughStatement {

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		RequestDescriptor select = query.getSelect();
		if (select == null || select.getTable() == null)
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
		return super.execute(opts);
	}
}
