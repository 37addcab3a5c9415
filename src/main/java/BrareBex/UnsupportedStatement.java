package BrareBex;

/**
 * A kind of statement that this connection does not run (neither SqlParser nor the ADP provider knows it):
 * it fails when it is initialized or run, with the statement's text.
 */
public class UnsupportedStatement extends AbstractStatement {

	@Override
	public void initialize() throws Exception {
		throw unsupported();
	}

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		throw unsupported();
	}

	private OAuthException unsupported() {
		return ErrorFactory.create(393220, "The SQL statement '{0}' is not supported.", sql);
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
