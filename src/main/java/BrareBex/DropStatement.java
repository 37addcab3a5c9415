package BrareBex;

/**
 * DROP TABLE name: a #TEMP table (the rows kept on the connection for an INSERT or UPDATE to read) is dropped from
 * the session's TempTables; the ADP API's own tables are fixed by the provider's schemas, so a DROP of any other
 * table fails as not supported when it is prepared. No rows, as BEGIN TRANSACTION.
 */
public class DropStatement extends BeginTransactionStatement {

	@Override
	public void initialize() throws Exception {
		super.initialize();
		if (!TextUtil.endsWith(query.getDrop().getTableName(), "#TEMP", true))
			throw ErrorFactory.create(393220, "The SQL statement '{0}' is not supported.", sql);
	}

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		ResultSet2 rows = super.execute(opts);
		String name = query.getDrop().getTableName();
		if (connection.getHost().getRows(name) == null)
			throw ExceptionFactory.create("The table {0} does not exist.", name);
		connection.getHost().drop(name);
		return rows;
	}
}
