package BrareBex;

/**
 * A statement that runs in two steps: checkQuery() checks that it can run and records the features it uses,
 * executeQuery() gives its rows. Its session is the connection it runs on.
 */
public abstract class StatementProcessor extends ResultStatement {

	/** The session the statement runs in. */
	protected ConverterHost session;
	/** Whether checkQuery() records the cache features the statement uses on its flags. */
	protected boolean cacheEnabled = true;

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
	protected ResultSet2 openRows() throws Exception {
		checkQuery();
		return executeQuery();
	}

	/** Whether the execution asks for the columns only (CommandBehavior SchemaOnly). */
	protected boolean isDescribeOnly() {
		return SchemaOnlyCheck.isSchemaOnly(getCommandBehavior());
	}
}
