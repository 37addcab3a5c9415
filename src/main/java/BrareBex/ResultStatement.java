package BrareBex;

/**
 * A statement whose run gives rows: execute closes the previous run, takes the options and opens the rows (openRows());
 * closing closes the rows, then ends the run (endExecute(): releases what the run prepared).
 */
public abstract class ResultStatement extends AbstractStatement {

	private ResultSet2 result;

	/** Runs the statement with its options set and gives its rows (null when it gives none). */
	protected abstract ResultSet2 openRows() throws Exception;

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		close();
		options = opts;
		result = openRows();
		return result;
	}

	/** Ends the current run once its rows are closed; a run that prepared nothing has nothing to end. */
	protected void endExecute() throws Exception {
	}

	/** Releases a request that a run prepared (none when null) on the connection's request chain. */
	protected void release(PreparedRequest request) throws Exception {
		if (request != null)
			connection.getExecutor().release(request);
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
			endExecute();
		}
	}

	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}
}
