package core;

import BrareBex.AbstractConnection;
import BrareBex.ConnectionHelper;
import BrareBex.JdbcTypeClasses;
import BrareBex.LicenseExceptions;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The java.sql.ResultSetMetaData of a result set's columns.
 */
public abstract class AbstractResultSetMetaData implements ResultSetMetaData
{
    protected final AbstractConnection connection;
    private final ColumnInfo[] columns;
    private final TableInfo tableInfo;

    protected AbstractResultSetMetaData(AbstractConnection connection, ColumnInfo[] columns, TableInfo tableInfo)
        throws SQLException
    {
        this.connection = connection;
        this.columns = columns;
        this.tableInfo = tableInfo;
    }

    private ColumnInfo column(int column)
        throws SQLException
    {
        if (column < 1 || column > columns.length)
        {
            throw ConnectionHelper.createException(LicenseExceptions.localize("Column index [{0}] is out of range.", column));
        }
        return columns[column - 1];
    }

    private static String or(String value, String fallback)
    {
        return value == null || value.isEmpty() ? (fallback == null ? "" : fallback) : value;
    }

    public int getColumnCount() throws SQLException { return columns.length; }
    public String getColumnLabel(int column) throws SQLException { return column(column).getLabel(); }
    public String getColumnName(int column) throws SQLException { return column(column).getColumnName(); }
    public int getColumnType(int column) throws SQLException { return column(column).getType(); }
    public String getColumnTypeName(int column) throws SQLException { return column(column).getTypeName(); }
    public String getColumnClassName(int column) throws SQLException { return JdbcTypeClasses.toClassName(column(column).getType()); }
    public int getPrecision(int column) throws SQLException { return column(column).getPrecision(); }
    public int getScale(int column) throws SQLException { return column(column).getScale(); }
    public boolean isAutoIncrement(int column) throws SQLException { return column(column).isAutoIncrement(); }
    public boolean isReadOnly(int column) throws SQLException { return column(column).isReadOnly(); }
    public boolean isWritable(int column) throws SQLException { return !column(column).isReadOnly(); }
    public boolean isDefinitelyWritable(int column) throws SQLException { return false; }
    public boolean isSearchable(int column) throws SQLException { column(column); return true; }
    public boolean isCurrency(int column) throws SQLException { column(column); return false; }
    public String getTableName(int column) throws SQLException { return or(column(column).getTableName(), tableInfo == null ? null : tableInfo.getTableName()); }
    public String getSchemaName(int column) throws SQLException { return or(column(column).getSchemaName(), tableInfo == null ? null : tableInfo.getSchemaName()); }
    public String getCatalogName(int column) throws SQLException { return or(column(column).getCatalogName(), tableInfo == null ? null : tableInfo.getCatalogName()); }

    public int isNullable(int column)
        throws SQLException
    {
        return column(column).isNullable() ? ResultSetMetaData.columnNullable : ResultSetMetaData.columnNoNulls;
    }

    public boolean isCaseSensitive(int column)
        throws SQLException
    {
        int type = column(column).getType();
        return type == Types.VARCHAR || type == Types.CHAR || type == Types.LONGVARCHAR || type == Types.NVARCHAR;
    }

    public boolean isSigned(int column)
        throws SQLException
    {
        switch (column(column).getType())
        {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
                return true;
            default:
                return false;
        }
    }

    public int getColumnDisplaySize(int column)
        throws SQLException
    {
        ColumnInfo info = column(column);
        return info.getPrecision() > 0 ? info.getPrecision() : Math.max(info.getLabel().length(), 1);
    }

    public boolean isWrapperFor(Class<?> type) throws SQLException { return type.isInstance(this); }

    public <T> T unwrap(Class<T> type)
        throws SQLException
    {
        if (type.isInstance(this))
        {
            return type.cast(this);
        }
        throw new SQLException("Cannot unwrap to " + type.getName());
    }
}
