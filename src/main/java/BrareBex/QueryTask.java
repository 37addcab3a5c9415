package BrareBex;

/**
 * A statement run as a task: execute calls prepare(), which checks that the statement can run and records the
 * features it uses, then openResults(), which opens its rows. The request it prepared is released when it closes.
 */
public abstract class QueryTask extends ResultStatement {

	/** Whether prepare() records the features the statement uses on its flags. */
	protected boolean optionsEnabled = true;
	/** The request that openResults() prepared, or null. */
	protected PreparedRequest statement;

	/** Checks that the statement can run (initializes it if it is not yet). */
	public void prepare() throws Exception {
		if (state < 2)
			initialize();
	}

	/** Opens the statement's rows. */
	public abstract ResultSet2 openResults() throws Exception;

	@Override
	protected ResultSet2 openRows() throws Exception {
		prepare();
		return openResults();
	}

	@Override
	protected void endExecute() throws Exception {
		PreparedRequest request = statement;
		statement = null;
		release(request);
	}
}
