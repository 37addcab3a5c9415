package BrareBex;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Helper class that executes a query and writes its schema and rows to the session.
 */
final class QueryExecutor implements QueryHandler, ResultListener {

	private String nextToken;
	private boolean paged = false;
	private DefaultPolicy policy;

	/**
	 * Get the catalog name
	 * 
	 * @return no catalog to return
	 */
	@Override
	public String getCatalogName() {
		return "";
	}

	/**
	 * Execute the underlying query
	 * 
	 * @param rs  
	 * @throws OAuthException 
	 */
	@Override
	public void run(DatabaseSession rs) throws OAuthException {
 		
		// Load any arguments or Access Policy from the query
		ConfigSource properties = rs.getStatus();
		QueryContext q = resolveQuery(rs, properties.get("query"));
		String rowToken = rs.getValue("rows@next");
		
		// Get Access Policy
		if(rs.getProperty("connection") instanceof DriverConnection) {
			policy = ((DriverConnection)rs.getProperty("connection")).getPolicy();
		}else{
			policy = DefaultPolicy.DEFAULT.create();
		}
		
		// Load any arguments.
		RequestOptions msg = new RequestOptions();
		QueryRequest t;
		
		if (q == null) {	
						
			// Load any arguments or Access Policy
			q = (QueryContext)rs.getProperty("query");
			msg = (RequestOptions)rs.getProperty("parameters");
			String queryid = (String)rs.getProperty("queryid");
			t = new QueryRequest( q, q.getCommand() == null ? 4 : 1, queryid);

			Hashtable params = new Hashtable();
			t.setParams(params);
			for ( String key : properties.keyNames() ){
				int count = properties.count(key);
				if ( count > 1 ){
					String[] vals = new String[ count ];
					for ( int i = 0; i < count; i++ ) {
						vals[i] = properties.getAt(key,i);
					}
					params.put( key, vals );					
				} else {
					params.put( key, properties.get(key) );
				}
			}
			
			if ( rowToken != null && rowToken.length() > 0 ){
				params.put("rows@next", new PageToken(rowToken) );
				this.paged = true;
			}
			
		} else {
			t = new QueryRequest( q, q.getCommand() == null ? 4 : 1);
		}

		if (q == null) {
			return;
		}

		RequestContext dac = (RequestContext)rs.getProperty("dataaccess");
		PreparedQuery s = null;
		ResultSet2 resultSet = null;
		try {
			// Get the alternative connection.
			RequestContext other = dac.getAlternate();
			if (other != null) {
					s = other.prepare(t);
					resultSet = other.execute(s, msg, 0);
			} else {
					s = dac.prepare(t);
					resultSet = dac.execute(s, msg, 0);
			}
			resultSet.setListener(this);
			writeRows(rs, resultSet);
		} catch (Exception x1) {
			throw CryptoException.wrap( x1, ErrorCategory.CORE);
		} finally {
			// Always close the resultSet
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (Exception x2) {
					// ignore
				}
			}
			if (s != null) {
				try {
					s.close();
				} catch (Exception x1) {
					// Ignore
				}
			}
		}
	}

	/**
	 * This writes the rows from the resultSet into the datasource.
	 * 
	 * @param rs DatabaseSession
	 * @param resultSet ResultSet2
	 * @throws Exception
	 */
	public void writeRows(DatabaseSession rs, ResultSet2 resultSet) throws Exception {
		HashMap fn_mappings = new HashMap();

		// Store the column names in the map
		ColumnDefinition[] column_details = resultSet.getColumns();
		if (column_details == null) {
			return;
		}

		for (int i_n = 0; i_n < column_details.length; i_n++) {
			ColumnDefinition cdi = (ColumnDefinition) column_details[i_n];
			fn_mappings.put((cdi.getColumnName() != null ? cdi.getColumnName() : cdi.getBaseColumnName()).toLowerCase(), Integer.valueOf(i_n));
		}

		// The next rows token always comes after the columns
		fn_mappings.put( "rows@next", Integer.valueOf( column_details.length ) );

		// If this is not a paged response, write the field details
		if ( !this.paged ){
			for (int i_n = 0; i_n < column_details.length; i_n++) {

				ColumnDefinition cdi = (ColumnDefinition) column_details[i_n];

				rs.setValue("Ordinal", "" + i_n);
				rs.setValue("@isschema", "true" );
				rs.setValue("IsKey", cdi.isKey() ? "true" : "false");
				rs.setValue("NumericScale", cdi.getScale() + "");
				rs.setValue("NumericPrecision", cdi.getPrecision() + "");
				rs.setValue("ColumnSize", cdi.getSize() + "");
				rs.setValue("DataTypeName", SqlTypes.typeName(cdi.getType()));
				rs.setValue("Description", cdi.getDescription());
				rs.setValue("IsAutoIncrement", cdi.isAutoIncrement() ? "true" : "false");
				rs.setValue("BaseCatalogName", cdi.getCatalogName());
				rs.setValue("BaseSchemaName", cdi.getSchemaName());
				rs.setValue("BaseTableName", cdi.getBaseTableName());
				rs.setValue("TableName", cdi.getTableName());
				rs.setValue("BaseColumnName", cdi.getBaseColumnName());
				rs.setValue("ColumnName", cdi.getColumnName());

				// Commit the row
				rs.commit();
			}
		}

		// Write Rows
		RowBuffer dp = ((RequestSession)rs).getRowBuffer();
		Vector rowsEntity = null;
		boolean entryWritten = false;
		while (resultSet.next()) {
			
			rowsEntity = new Vector(fn_mappings.size());
			rowsEntity.setSize(fn_mappings.size());
			
			for (int i_n = 0; i_n < column_details.length; i_n++) {
				
				// get the current value.
				Object currentValue = resultSet.getValue(i_n, 12);
	
				// If the raw value is not a String, apply the access policy
				if ( ! ( currentValue instanceof String ) ){
					rowsEntity.set(i_n, policy.apply( currentValue ) );
					continue;
				}

				rowsEntity.set(i_n, (String) currentValue );
			}

			// Set the next rows token if returned and not already set.
			if ( !entryWritten && nextToken != null ) {
				rowsEntity.set((Integer) fn_mappings.get( "rows@next" ),nextToken);
				entryWritten = true;
			}
						

			// Write the Row Data
			RowData rd = new RowData(false, fn_mappings, rowsEntity, null);
			dp.add(new RowCursor(null, rd));

		}
		
		// Set the next rows token on the last row if nothing written
		if ( !entryWritten && nextToken != null && rowsEntity != null ) {
			rowsEntity.set((Integer) fn_mappings.get( "rows@next" ),nextToken);
		}
	}

	/**
	 * Get the query associated with the request. 
	 * 	 
	 * @param rs
	 * @return query
	 * @throws OAuthException if problem getting the query
	 */
	private static QueryContext resolveQuery(DatabaseSession rs, String q) throws OAuthException {
		
		if (TextUtil.isEmpty(q)) return (null);
		QueryContext dt = QueryContext.parse( q );
		if ( null == dt.getCommand() ) {
			if ( dt.getError() != null ){
				throw CryptoException.create( ErrorCategory.CORE, TextUtil.describe( dt.getError() ) );
			}
		}
		try {
			ConfigParser.bind( dt, (RequestOptions)rs.getProperty("parameters"), BindMode.DEFAULT );
		} catch (Exception e) {
			throw CryptoException.wrap( e, ErrorCategory.CORE);
		}
		return dt;	
	}
	
	@Override
	public void handle(Object arg0) throws Exception {
	}
	
} // end class QueryExecutor
