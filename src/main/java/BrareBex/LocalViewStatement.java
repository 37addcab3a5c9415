package BrareBex;

/**
 * CREATE / ALTER LOCAL VIEW name AS select and DROP LOCAL VIEW name: the view is written to (or removed from) the
 * file named by the UserDefinedViews connection property, through the session's LocalViewCache. No rows.
 */
public class LocalViewStatement extends AbstractStatement {

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		options = opts;
		ViewDefinition view = query.getLocalViewDefinition();
		if (view == null)
			throw CryptoException.create(ErrorCategory.STMT, "Invalid statement for the command type specified. " + sql);
		LocalViewCache views = LocalViewCache.getInstance(connection, connection.getProperty("UserDefinedViews"));
		if (!views.isConfigured())
			throw CryptoException.create(ErrorCategory.CORE,
					"{0} LOCAL VIEW failed. Set the UserDefinedViews connection property to the file that keeps the local views.",
					view.getAction());
		int op = "CREATE".equals(view.getAction()) ? 0 : "ALTER".equals(view.getAction()) ? 1 : 2;
		views.updateView(op, view.getName(), view.getSource());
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
