package BrareBex;

/**
 * A statement that runs as a command (StatementBuilder's SELECT COMMAND kind): the subclass's execute() prepares its
 * request and runs it with a CommandExecutor; the request it prepared is released when the statement closes.
 */
public abstract class BaseCommand extends ResultStatement {

	/** The request that the current run prepared, or null. */
	protected PreparedRequest prepared;
	/** The options of the current run: the statement's options, which the request chain may add to. */
	protected RequestOptions output;

	/** Prepares the command's request and runs it; returns its rows. */
	public abstract ResultSet2 execute() throws Exception;

	@Override
	protected ResultSet2 openRows() throws Exception {
		output = new RequestOptions();
		return execute();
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
	protected void endExecute() throws Exception {
		PreparedRequest request = prepared;
		prepared = null;
		release(request);
	}
}
