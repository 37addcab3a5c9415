package BrareBex;

/**
 * A statement that runs in two steps: checkQuery() checks that it can run and records the features it uses,
 * executeQuery() gives its rows. Its session is the connection it runs on.
 */
public abstract class StatementProcessor extends AbstractStatement {

	/** The session the statement runs in. */
	protected ConverterHost session;
	/** Whether checkQuery() records the cache features the statement uses on its flags. */
	protected boolean cacheEnabled = true;
	private ResultSet2 result;

	@Override
	public void setConnection(ConverterHost connection) {
		super.setConnection(connection);
		session = connection;
	}

	/** Checks that the statement can run (initializes it if it is not yet). */
	public void checkQuery() throws Exception {
		if (state < 2)
			initialize();
	}

	/** Gives the statement's rows. */
	public abstract ResultSet2 executeQuery() throws Exception;

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {
		close();
		options = opts;
		checkQuery();
		result = executeQuery();
		return result;
	}

	/** Whether the execution asks for the columns only (CommandBehavior SchemaOnly). */
	protected boolean isDescribeOnly() {
		return SchemaOnlyCheck.isSchemaOnly(getCommandBehavior());
	}

	@Override
	public void close() throws Exception {
		if (result != null) {
			ResultSet2 rs = result;
			result = null;
			rs.close();
		}
	}

	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}
}
