package BrareBex;

/**
 * Statement wrapper that runs a query and wraps its result.
 */
public class QueryRunner extends StatementWrapper {
	/**
	 * Wrap an existing statement source.
	 */
	public QueryRunner( final StatementSource ProxySql )
	{
		super( ProxySql );
	}

	/**
	 * @return the wrapped query result
	 */
	public QueryResult executeQuery( final PreparedQuery IProxyStatement ) throws Exception
	{
		QueryResult ProxyResultSet = runStatement(IProxyStatement);

		return new ResultSetAdapter( ProxyResultSet ).bind( IProxyStatement );
	}
}
