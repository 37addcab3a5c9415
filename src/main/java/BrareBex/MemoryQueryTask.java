package BrareBex;

class MemoryQueryTask extends QueryTask
{
	@Override
	public void prepare() throws Exception
	{
		super.prepare();
		
		if (optionsEnabled)
			addOption(128, "MEMORYQUERY");
	}
	
	@Override
	public ResultSet2 openResults() throws Exception
	{
		ConnectionHandle conn = connectionProvider.getConnection(false);
		statement = conn.prepare(new QueryRequest(new QueryContext(statementInfo.getSource().getName(), null, QueryKind.SELECT), 1));
		ResultSet2 rs = conn.execute(statement, parameters, 0);
		
		return rs;
	}
	
}
