package BrareBex;

/**
 * USE name: the named catalog becomes the connection's catalog, as Connection.setCatalog sets it (the catalog
 * that getCatalog returns and the sys_tables and sys_tablecolumns rows carry). No rows, as BEGIN TRANSACTION.
 */
public class UseStatement extends BeginTransactionStatement {

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		ResultSet2 rows = super.execute(opts);
		String catalog = query.getUse().getTableName();
		if (TextUtil.isNullOrEmpty(catalog))
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
		connection.setCatalog(catalog);
		return rows;
	}
}
