package BrareBex;

/**
 * A statement run as a task: execute calls prepare(), which checks that the statement can run and records the
 * features it uses, then openResults(), which opens its rows. The request it prepared is released when it closes.
 */
public abstract class QueryTask extends AbstractStatement {

	/** Whether prepare() records the features the statement uses on its flags. */
	protected boolean optionsEnabled = true;
	/** The request that openResults() prepared, or null. */
	protected PreparedRequest statement;
	private ResultSet2 result;

	/** Checks that the statement can run (initializes it if it is not yet). */
	public void prepare() throws Exception {
		if (state < 2)
			initialize();
	}

	/** Opens the statement's rows. */
	public abstract ResultSet2 openResults() throws Exception;

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		close();
		options = opts;
		prepare();
		result = openResults();
		return result;
	}

	@Override
	public void close() throws Exception {
		try {
			if (result != null) {
				ResultSet2 rs = result;
				result = null;
				rs.close();
			}
		}
		finally {
			if (statement != null) {
				PreparedRequest request = statement;
				statement = null;
				connection.getExecutor().release(request);
			}
		}
	}

	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}
}
