package BrareBex;

import java.sql.Types;

/**
 * The description of a column of a result or a table.
 */
public class ColumnDefinition
{
    protected String columnName;
    protected String alias;
    protected int type = Types.VARCHAR;
    protected String typeName = "VARCHAR";
    protected int precision;
    protected int scale;
    protected boolean nullable = true;
    protected boolean autoIncrement;
    protected boolean readOnly;
    protected String tableName;
    protected String schemaName;
    protected String catalogName;

    public ColumnDefinition(String columnName, String alias)
    {
        this.columnName = columnName;
        this.alias = alias;
    }

    public String getColumnName() { return columnName; }
    public String getAlias() { return alias; }
    public int getType() { return type; }
    public String getTypeName() { return typeName; }
    public int getPrecision() { return precision; }
    public int getScale() { return scale; }
    public boolean isNullable() { return nullable; }
    public boolean isAutoIncrement() { return autoIncrement; }
    public boolean isReadOnly() { return readOnly; }
    public String getTableName() { return tableName; }
    public String getSchemaName() { return schemaName; }
    public String getCatalogName() { return catalogName; }

    // ----- added for area sqlengine: column attributes ("other:filterable", "other:internalname", ...) -----
    protected java.util.Hashtable<String, String> options = new java.util.Hashtable<String, String>();

    public String getOption(String key) { return options.get(key.toLowerCase()); }
    public void setOption(String key, String value) { options.put(key.toLowerCase(), value); }

    // ----- added for area cache (TableOperations.describeColumn) -----
    protected String defaultValue;

    public String getName() { return columnName; }
    /** The label of the column: its alias. */
    public String getLabel() { return alias; }
    /** The name of the column's data type. */
    public String getDataType() { return typeName; }
    public String getDefaultValue() { return defaultValue; }
    /** The length of a character column, the precision of a number. */
    public int getColumnSize() { return precision; }

    /** The most characters a value of the column takes when written. */
    public int getDisplaySize()
    {
        switch (type)
        {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
                return precision + 1;
            case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return precision + (scale > 0 ? 2 : 1);
            case Types.BIT: case Types.BOOLEAN:
                return 5;
            case Types.DATE:
                return 10;
            case Types.TIME:
                return 8;
            case Types.TIMESTAMP:
                return scale > 0 ? 20 + scale : 19;
            default:
                return precision;
        }
    }

    // ----- added for area metadata: the column's attributes as the LISTCOLUMNS rows give them (IsKey, IsHidden, ...) -----
    public boolean isKey() { return TextUtil.toBoolean(getOption("IsKey"), false); }
    public boolean isHidden() { return TextUtil.toBoolean(getOption("IsHidden"), false); }
    public boolean isUnique() { return TextUtil.toBoolean(getOption("IsUnique"), isKey()); }
    public boolean isSystemColumn() { return TextUtil.toBoolean(getOption("IsSystemColumn"), false); }
    public String getDescription() { return getOption("Description"); }
    /** The table and column a result column reads; a column of a table is its own base. */
    public String getBaseTableName() { return TextUtil.defaultIfEmpty(getOption("BaseTableName"), tableName); }
    public String getBaseColumnName() { return TextUtil.defaultIfEmpty(getOption("BaseColumnName"), columnName); }
    /** The note of the column (another name it goes by); a plain column has none, LabeledRecord carries one. */
    public String getNote() { return null; }

    // ----- added for area metadata (LabeledRecord): a result column's full description -----
    protected int ordinal = -1;
    protected int partition;
    protected int displayWidth;
    protected boolean caseSensitive;
    protected boolean searchable = true;
    protected boolean currency;
    protected boolean signed;
    protected boolean writable;
    protected String colspec;
    protected String reservedarea1;
    protected java.util.List<String> reservedarea2;

    /** A result column: its position (-1 none), type, name, table (qualifier), alias, sizes and flags. */
    public ColumnDefinition(int ordinal, String typeName, String name, String qualifier, String alias, int sqlType,
        int precision, int scale, int partition, int displayWidth, boolean autoIncrement, boolean caseSensitive,
        boolean searchable, boolean currency, boolean signed, boolean readOnly, boolean writable, String colspec,
        String reservedarea1, java.util.List<String> reservedarea2)
    {
        this(name, alias);
        this.ordinal = ordinal;
        this.typeName = typeName;
        this.tableName = qualifier;
        this.type = sqlType;
        this.precision = precision;
        this.scale = scale;
        this.partition = partition;
        this.displayWidth = displayWidth;
        this.autoIncrement = autoIncrement;
        this.caseSensitive = caseSensitive;
        this.searchable = searchable;
        this.currency = currency;
        this.signed = signed;
        this.readOnly = readOnly;
        this.writable = writable;
        this.colspec = colspec;
        this.reservedarea1 = reservedarea1;
        this.reservedarea2 = reservedarea2;
    }

    public int getOrdinal() { return ordinal; }
    /** The table that qualifies the column's name. */
    public String getQualifier() { return tableName; }
    public int getPartition() { return partition; }
    /** The width the column is shown in; without one, the most characters a value takes. */
    public int getDisplayWidth() { return displayWidth > 0 ? displayWidth : getDisplaySize(); }
    public boolean isCaseSensitive() { return caseSensitive; }
    public boolean isSearchable() { return searchable; }
    public boolean isCurrency() { return currency; }
    public boolean isSigned() { return signed; }
    public boolean isWritable() { return writable; }
    public String getColspec() { return colspec; }
    public String getReservedarea1() { return reservedarea1; }

    /** A copy of the column that can be changed apart from it. */
    public ColumnDefinition copy()
    {
        ColumnDefinition c = new ColumnDefinition(ordinal, typeName, columnName, tableName, alias, type, precision, scale,
            partition, displayWidth, autoIncrement, caseSensitive, searchable, currency, signed, readOnly, writable, colspec,
            reservedarea1, reservedarea2 == null ? null : new java.util.ArrayList<String>(reservedarea2));
        c.nullable = nullable;
        c.schemaName = schemaName;
        c.catalogName = catalogName;
        c.defaultValue = defaultValue;
        c.options.putAll(options);
        return c;
    }

    // ----- added for ColumnBinding (metadata) -----
    /** Whether the schema requires a value for the column (info:required). */
    public boolean isRequired() { return TextUtil.toBoolean(getOption("info:required"), false); }
}
