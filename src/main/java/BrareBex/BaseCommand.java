package BrareBex;

/**
 * A statement that runs as a command (StatementBuilder's SELECT COMMAND kind): the subclass's execute() prepares its
 * request and runs it with a CommandExecutor; the request it prepared is released when the statement closes.
 */
public abstract class BaseCommand extends AbstractStatement {

	/** The request that the current run prepared, or null. */
	protected PreparedRequest prepared;
	/** The options of the current run: the statement's options, which the request chain may add to. */
	protected RequestOptions output;
	private ResultSet2 result;

	/** Prepares the command's request and runs it; returns its rows. */
	public abstract ResultSet2 execute() throws Exception;

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		close();
		options = opts;
		output = new RequestOptions();
		result = execute();
		return result;
	}

	/** The options the statement was executed with, which each run of its executor starts from. */
	protected RequestOptions getSettings() {
		return options;
	}

	/** The timeout of a run, in seconds (the connection's). */
	protected int getOptions() {
		return connection.getTimeoutSeconds();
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
			if (prepared != null) {
				PreparedRequest request = prepared;
				prepared = null;
				connection.getExecutor().release(request);
			}
		}
	}

	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}
}
