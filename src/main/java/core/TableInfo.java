package core;

/**
 * The table a result set's rows come from.
 */
public class TableInfo
{
    private final String catalogName;
    private final String schemaName;
    private final String tableName;

    public TableInfo(String catalogName, String schemaName, String tableName)
    {
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public String getTableName()
    {
        return tableName;
    }
}
