/*
 * Reports primary-key columns as index metadata rows. init reads the target catalog, schema and
 * table from the session and asks the connection for that table's columns. It writes and commits
 * one row per key column, and any failure is rethrown wrapped with the METADATA category.
 */
package BrareBex;

public class IndexInfoMetadata implements MetadataQuery {
    
    private DatabaseSession context;
    private ConverterHost connection;
    
    @Override
    public String getDescription() {
        return null;
    }
    
    @Override
    public void init(DatabaseSession context) throws OAuthException {
        this.context = context;
        // The session must carry its connection under the "connection" property, and the value
        // must be a ConverterHost.
        connection = (ConverterHost)context.getProperty("connection");
        StatementHandle statement = null;
        ResultCursor rs = null;
        String catalogName = this.context.getValue("catalogName");
        String schemaName = this.context.getValue("schemaName");
        String tableName = this.context.getValue("tableName");
        
        try {
            ColumnQuery cols = new ColumnQuery();

            for (ColumnDefinition primaryKeyColumn : connection.getColumns(catalogName, schemaName, tableName, cols)) {
                // A key made of several columns yields several rows. Each row is committed
                // separately and takes the index name that ConfigParser.primaryKeyName derives
                // from its column.
                if (primaryKeyColumn.isKey()) {
                    context.setValue("IndexName", ConfigParser.primaryKeyName(primaryKeyColumn));
                    context.setValue("ColumnName", primaryKeyColumn.getName());
                    context.setValue("BaseCatalogName", primaryKeyColumn.getCatalogName());
                    context.setValue("BaseSchemaName", primaryKeyColumn.getSchemaName());
                    context.setValue("TableName", primaryKeyColumn.getTableName());
                    // Primary-key rows are always flagged as key and unique, with IndexType fixed
                    // at 3.
                    context.setValue("IsKey", "true");
                    context.setValue("IsUnique", "true");
                    context.setValue("IndexType", "3");
                    context.commit();
                }
            }

        } catch (Exception e) {
            // Any exception from the column lookup, the setters or commit is rewrapped, so the
            // caller sees one wrapped type.
            throw CryptoException.wrap(e, ErrorCategory.METADATA);
        } finally {
            if (rs != null)
                try {
                    rs.close();
                } catch (Exception e) {
                }
                
            if (statement != null)
                try {
                    statement.close();
                } catch (Exception e) {
                }
        }
    }
    
}
