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
        connection = (ConverterHost)context.getProperty("connection");
        StatementHandle statement = null;
        ResultCursor rs = null;
        String catalogName = this.context.getValue("catalogName");
        String schemaName = this.context.getValue("schemaName");
        String tableName = this.context.getValue("tableName");
        
        try {
            ColumnQuery cols = new ColumnQuery();

            for (ColumnDefinition primaryKeyColumn : connection.getColumns(catalogName, schemaName, tableName, cols)) {
                if (primaryKeyColumn.isPrimaryKey()) {
                    context.setValue("IndexName", ConfigParser.primaryKeyName(primaryKeyColumn));
                    context.setValue("ColumnName", primaryKeyColumn.getName());
                    context.setValue("BaseCatalogName", primaryKeyColumn.getCatalog());
                    context.setValue("BaseSchemaName", primaryKeyColumn.getSchema());
                    context.setValue("TableName", primaryKeyColumn.getTable());
                    context.setValue("IsKey", "true");
                    context.setValue("IsUnique", "true");
                    context.setValue("IndexType", "3");
                    context.commit();
                }
            }

        } catch (Exception e) {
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
