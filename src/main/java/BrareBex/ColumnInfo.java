package BrareBex;

import java.util.Hashtable;

/**
 * A column of a table as its schema describes it: the result column's description (ColumnDefinition) with the
 * schema's details (key, data type name, description, filterable, internal name, ...) and its other attributes
 * ("other:*", "IsPseudoColumn", ...) as properties.
 */
public class ColumnInfo extends ColumnDefinition
{
    public boolean key;
    public String dataType = "string";
    public String description = "";
    public boolean filterable;
    public String internalName = "";
    public String filterName = "";
    public String aggregate = "";
    public int columnSize = -1;
    public boolean required;
    public boolean hidden;
    public String references = "";
    public String columnType = "input";
    public Boolean nullableFlag;
    public String label;
    public int position;
    private String values;

    public ColumnInfo(String columnName, String alias)
    {
        super(columnName, alias);
        this.label = alias;
    }

    public ColumnInfo(String columnName, String tableName, String schemaName, String catalogName)
    {
        super(columnName, null);
        this.tableName = tableName;
        this.schemaName = schemaName;
        this.catalogName = catalogName;
    }

    public String getName() { return columnName; }
    public String getLabel() { return TextUtil.isEmpty(label) ? columnName : label; }
    public int getPosition() { return position; }
    public boolean isKey() { return key; }
    public boolean isRequired() { return required; }
    public boolean isHidden() { return hidden; }
    public boolean isFilterable() { return filterable; }
    /** A pseudo column (info:type "input") takes a value for the request and is not a column of the rows. */
    public boolean isPseudoColumn() { return "input".equalsIgnoreCase(columnType); }
    public String getDataType() { return dataType; }
    public String getDescription() { return description; }
    public String getInternalName() { return internalName; }
    public String getFilterName() { return filterName; }
    public String getAggregate() { return aggregate; }
    public String getReferences() { return references; }
    public int getColumnSize() { return columnSize; }
    public Boolean getNullable() { return nullableFlag; }
    /** The values the column may take, separated by ",". */
    public String getValues() { return values; }
    public void setValues(String values) { this.values = values; }
    public void setTableName(String tableName) { this.tableName = tableName; }
    public void setSchemaName(String schemaName) { this.schemaName = schemaName; }
    public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
    public String getProperty(String name) { return getOption(name); }
    public void setProperty(String name, String value) { setOption(name, value); }
    /** The column's other attributes by (lower case) name. */
    public Hashtable<String, String> getProperties() { return options; }
}
