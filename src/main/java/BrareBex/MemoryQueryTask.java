/*
 * A query task that flags the memory-query feature after the normal prepare when options are
 * enabled, and opens results with a plain SELECT over the task's table.
 */
package BrareBex;

class MemoryQueryTask extends QueryTask
{
	@Override
	public void prepare() throws Exception
	{
		super.prepare();
		
		if (optionsEnabled)
			addFeature(128, "MEMORYQUERY");
	}
	
	@Override
	public ResultSet2 openResults() throws Exception
	{
		RequestContext conn = connection.getExecutor();
		statement = conn.prepare(new QueryRequest(new SqlQuery(query.getTable().getName(), null, StatementKind.SELECT), 1));
		ResultSet2 rs = conn.execute(statement, options, 0);
		
		return rs;
	}
	
}
