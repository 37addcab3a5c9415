package BrareBex;

import java.util.Map;

/**
 * A column of a foreign key: the referencing column, the referenced one, the position in the key
 * and the key's other attributes (UpdateRule, DeleteRule).
 */
public class ForeignKeyInfo
{
	private final String catalog, schema, table, column, primaryKeyName, foreignKeyName;
	private final String referencedCatalog, referencedSchema, referencedTable, referencedColumn;
	private final int keySeq;
	private final Map<String, String> properties;

	public ForeignKeyInfo(String catalog, String schema, String table, String column, String primaryKeyName,
			String foreignKeyName, String referencedCatalog, String referencedSchema, String referencedTable,
			String referencedColumn, int keySeq, Map<String, String> properties)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
		this.column = column;
		this.primaryKeyName = primaryKeyName;
		this.foreignKeyName = foreignKeyName;
		this.referencedCatalog = referencedCatalog;
		this.referencedSchema = referencedSchema;
		this.referencedTable = referencedTable;
		this.referencedColumn = referencedColumn;
		this.keySeq = keySeq;
		this.properties = properties;
	}

	public String getCatalog() { return catalog; }
	public String getSchema() { return schema; }
	public String getTable() { return table; }
	public String getColumn() { return column; }
	public String getPrimaryKeyName() { return primaryKeyName; }
	public String getForeignKeyName() { return foreignKeyName; }
	public String getReferencedCatalog() { return referencedCatalog; }
	public String getReferencedSchema() { return referencedSchema; }
	public String getReferencedTable() { return referencedTable; }
	public String getReferencedColumn() { return referencedColumn; }
	public int getKeySeq() { return keySeq; }

	public String getProperty(String name) { return properties == null ? null : properties.get(name); }
}
