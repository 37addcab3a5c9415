package BrareBex;

/**
 * BEGIN TRANSACTION on a connection without SupportTransaction: accepted with nothing to do, as AbstractConnection.commit() is; no rows.
 */
public class BeginTransactionStatement extends AbstractStatement {

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		options = opts;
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
