package BrareBex;

/**
 * A system table (information_schema) built from the metadata of the schemas in configs: execute()
 * returns its rows. schemaName and tableName restrict the rows when set; a schema whose metadata
 * can't be read is logged and skipped.
 */
abstract class MetadataTable {

	protected final NamedEntryList configs;
	protected final ColumnDefinition[] columns;
	protected String schemaName;
	protected String tableName;
	protected Logger2 logger;
	protected LogCategory logTag = LogCategory.SCHEMA;

	protected MetadataTable(NamedEntryList configs, ColumnDefinition[] columns) {
		this.configs = configs;
		this.columns = columns;
	}

	public abstract ResultSet2 execute() throws Exception;
}
