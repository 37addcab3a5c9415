package BrareBex;

/**
 * The metadata of one schema, as the system tables (information_schema) read it.
 * Null arguments and patterns stand for all.
 */
interface ConfigValue {

	Table[] getViews(String catalog, String schema, String viewPattern) throws Exception;

	Table[] listTables(String catalog, String schema, String tablePattern) throws Exception;

	ColumnMeta[] listColumns(String catalog, String schema, String table) throws Exception;

	/** The foreign key columns of the table: 1 = the keys it imports, 2 = the keys it exports. */
	ForeignKeyInfo[] listIndexes(String catalog, String schema, String table, int keyType) throws Exception;

	ProcedureInfo[] getProcedures(String catalog, String schema) throws Exception;

	ProcedureParameter[] getProcedureParameters(String catalog, String schema, String procedure) throws Exception;
}
