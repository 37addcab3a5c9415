package BrareBex;

/**
 * Command for query execution.
 *
 * @see BaseCommand
 */
public class SelectQueryCommand extends BaseCommand
{
	/**
	 * Prepares the query request and runs it.
	 *
	 * @return the query result set
	 * @throws Exception if preparing or running the query fails
	 */
	@Override
	public ResultSet2 execute() throws Exception
	{
		CommandExecutor fe = new CommandExecutor(connection,getSettings());
		prepared = fe.prepare( new QueryRequest(query,getParameters(),null,null) );
		return fe.run(prepared,output, getOptions());
	}
}
