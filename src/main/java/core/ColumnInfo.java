package core;

import BrareBex.ColumnDefinition;

/**
 * A column of a result set, as its metadata reports it.
 */
public class ColumnInfo extends ColumnDefinition
{
    public ColumnInfo(ColumnDefinition column)
    {
        super(column.getColumnName(), column.getAlias());
        type = column.getType();
        typeName = column.getTypeName();
        precision = column.getPrecision();
        scale = column.getScale();
        nullable = column.isNullable();
        autoIncrement = column.isAutoIncrement();
        readOnly = column.isReadOnly();
        tableName = column.getTableName();
        schemaName = column.getSchemaName();
        catalogName = column.getCatalogName();
    }

    /**
     * The alias of the column, else its name.
     */
    public String getLabel()
    {
        return alias == null || alias.isEmpty() ? columnName : alias;
    }
}
