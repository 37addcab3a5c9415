package BrareBex;

/**
 * Statement wrapper that runs a query and wraps its result.
 */
public class QueryRunner extends StatementWrapper {
	/**
	 * Wrap an existing statement source.
	 */
	public QueryRunner( final ConverterHost ProxySql )
	{
		super( ProxySql );
	}

	/**
	 * @return the wrapped query result
	 */
	public ResultSet2 executeQuery( final AbstractStatement IProxyStatement ) throws Exception
	{
		ResultSet2 ProxyResultSet = runStatement(IProxyStatement);

		return new ResultSetAdapter( ProxyResultSet ).bind( IProxyStatement );
	}
}
