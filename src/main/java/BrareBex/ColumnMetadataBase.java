package BrareBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Base class for column metadata providers. It reads column definitions and
 * writes them to the output.
 */
public abstract class ColumnMetadataBase extends PayrollJsonWriter implements QueryHandler, MetadataCallback {

	protected ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	protected boolean includeCustomFields;
	
	@Override
	public String getCatalogName() {
		return null;
	}

	/**
	 * Execute the underlying query
	 * 
	 * @throws OAuthException
	 */
	@Override
	public void run(DatabaseSession context) throws OAuthException {
		this.configure(context);
		this.execute();
	}
	
	/**
	 * Configure the query
	 * 
	 * @param context  
	 * @throws OAuthException
	 */
	public void configure(DatabaseSession context) throws OAuthException {
		super.init(context);
		includeCustomFields = TextUtil.toBoolean(this.connection.getProperty("IncludeCustomFields"), true );
		this.httpMethod = "get";
		this.path = "/";
	}
	
	/**
	 * Run the query
	 * 
	 * @throws OAuthException
	 */
	public void execute() throws OAuthException {
		readColumns(); 
		loadColumnsFromMetadata();
		if ( this.includeCustomFields){
			this.result.setUrl(this.url);
			this.result.setPath(this.path);
			this.result.setMethod(this.httpMethod);
			execute( this.rewriter, this.options, this, this.result );
		}
		writeColumns();
	}
	
	/**
	 * Read the columns from the source
	 * 
	 * @throws OAuthException 
	 */
	public abstract void readColumns() throws OAuthException; 
	
	/**
	 * Load the columns from the metadata
	 * @throws OAuthException 
	 */
	public void loadColumnsFromMetadata() throws OAuthException {

		String response = null;
		Hashtable values = this.getValues();
		
		// Load values from metadata
		response = (String)values.get(this.tableName.toLowerCase());
				
		// Parse the metadata
		if (TextUtil.isEmpty(response)) return;
		try {
			MetadataParser odP = new MetadataParser(connection, null);
			for(ConfigSource column : odP.getColumns(odP.parse(response))){
				String type = column.get("info:type");
				if ( type == null || !(type.equalsIgnoreCase("data") || type.equalsIgnoreCase("input")) ) continue;
				
				ColumnInfo colDet = new ColumnInfo(column.get("info:name"), this.tableName, connection.getSchema(), this.connection.getCatalog());
				this.readColumnProperties( column, colDet );					
				this.columns.add(colDet);
			}
		} catch (Exception x1) {
			// Don't break on invalid metadata
		}	
	}
	
	/**
	 * Read the properties into the columns
	 * 
	 * @param source ConfigSource
	 * @param column ColumnInfo
	 * @return ColumnInfo
	 * @throws OAuthException  
	 */
	public ColumnInfo readColumnProperties(ConfigSource source, ColumnInfo column) throws OAuthException {
		
		column.key = TextUtil.toBoolean(source.get("info:iskey"), false);
		column.dataType = TextUtil.defaultIfEmpty(source.get("info:datatype"), "string");
		column.description = TextUtil.defaultIfEmpty(source.get("info:description"), "");
		column.filterable = TextUtil.toBoolean(source.get("info:filterable"), false);
		column.internalName = TextUtil.defaultIfEmpty(source.get("other:internalname"), "");
		column.filterName = TextUtil.defaultIfEmpty(source.get("other:filtername"), "");
		column.aggregate = TextUtil.defaultIfEmpty(source.get("other:aggregate"), "");
		column.columnSize = TextUtil.parseInt(source.get("info:columnsize"), -1);
		column.readOnly = TextUtil.toBoolean(source.get("info:isreadonly"), false);
		column.required = TextUtil.toBoolean(source.get("info:required"), false);
		column.references = TextUtil.defaultIfEmpty(source.get("info:references"),"");
		
		StringBuilder vals = new StringBuilder();
		for (int i = 0; i < source.count("info:value"); i++) {
			if ( i > 0 ) vals.append(",");
			vals.append(source.get("info:value", i));
		}
		if ( vals.length() > 0 ) column.setValues(vals.toString());
		column.columnType = TextUtil.defaultIfEmpty(source.get("info:type"), "input");
		column.precision = TextUtil.toInt(source.get("info:precision"), 0);
		column.scale = TextUtil.toInt(source.get("info:scale"), 0);

		// Add the additional properties
		String props[] = source.matchingKeys("other:*");
		for ( String prop : props ){
			column.setProperty(prop, source.get(prop) );
		}
		return column;
	}
	
		
	/**
	 * Get the hashtable of values
	 */
	public Hashtable getValues(){
		return new Hashtable();
	}
	
	/**
	 * Write the columns to the connection source
	 * 
	 * @throws OAuthException  
	 */
	public void writeColumns() throws OAuthException {
		ConfigSource dataSource = this.context.getResult();
		if (this.columns.size() > 0 && dataSource.isEmpty()) {
			dataSource.setKeyIndexes(new HashMap());
		}

		for (ColumnInfo dst_coldet : this.columns) {
			this.writeColumn(dst_coldet);
		}
	}
	
	/**
	 * Write the supplied column to the connection source
	 * 
	 * @param dst_coldet ColumnInfo to write
	 * @throws OAuthException  
	 */
	public void writeColumn(ColumnInfo dst_coldet) throws OAuthException {

		// Insert the source table name if it's blank for the column.
		if (TextUtil.isEmpty(dst_coldet.getTableName())) {
			dst_coldet.setTableName(this.tableName);
		}

		// Insert the source column base schema name if it's blank for the column.
		if (TextUtil.isEmpty(dst_coldet.getSchemaName())) {
			dst_coldet.setSchemaName(this.connection.getSchema());
		}

		// Insert the source column base catalog name if it's blank for the column.
		if (TextUtil.isEmpty(dst_coldet.getCatalogName())) {
			dst_coldet.setCatalogName(this.connection.getCatalog());
		}

		// write column
		this.context.setValue("TableName", dst_coldet.getTableName());
		this.context.setValue("BaseSchemaName", dst_coldet.getSchemaName());
		this.context.setValue("BaseCatalogName", dst_coldet.getCatalogName());
		this.context.setValue("IsKey", dst_coldet.isKey() + "");
		this.context.setValue("IsReadOnly", dst_coldet.isReadOnly() + "");
		this.context.setValue("IsRequired", dst_coldet.isRequired() + "");
		this.context.setValue("IsHidden", dst_coldet.isHidden() + "");
		this.context.setValue("ColumnName", dst_coldet.getName());
		this.context.setValue("DataTypeName", dst_coldet.getDataType());
		this.context.setValue("IsPseudoColumn",dst_coldet.isPseudoColumn() + "");
		this.context.setValue("other:internalname", dst_coldet.getInternalName());
		this.context.setValue("other:filterable", dst_coldet.isFilterable() + "");
		this.context.setValue("other:filtername", dst_coldet.getFilterName());
		this.context.setValue("other:aggregate", dst_coldet.getAggregate());
		this.context.setValue("Description", dst_coldet.getDescription());
		this.context.setValue("Values",dst_coldet.getValues());
		this.context.setValue("References",dst_coldet.getReferences());
		this.context.setValue("NumericPrecision",dst_coldet.getPrecision() + "");
		this.context.setValue("NumericScale", dst_coldet.getScale() + "");	
		if (dst_coldet.getNullable() != null) {
			this.context.setValue("IsNullable", String.valueOf(dst_coldet.getNullable()));
		}

		if (dst_coldet.getColumnSize() > -1) {
			this.context.setValue("ColumnSize", dst_coldet.getColumnSize() + "");
		}

		// Add the additional column properties
		Enumeration props = dst_coldet.getProperties().keys();
		while (props.hasMoreElements()) {
			String prop = (String)props.nextElement();
			this.context.setValue( prop, (String)dst_coldet.getProperties().get( prop ) );
		}

		this.context.commit();
	}
}
