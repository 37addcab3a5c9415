package BrareBex;

/**
 * USE name: the named catalog becomes the connection's catalog, as Connection.setCatalog sets it (the catalog
 * that getCatalog returns and the sys_tables and sys_tablecolumns rows carry). No rows.
 */
public class UseStatement extends AbstractStatement {

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		options = opts;
		String catalog = query.getUse().getTableName();
		if (TextUtil.isNullOrEmpty(catalog))
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
		connection.setCatalog(catalog);
		return new ListResultSet(new ColumnDefinition[0], new java.util.ArrayList<Object>());
	}

	@Override
	public void close() throws Exception {
		query = null;
	}

	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}
}
