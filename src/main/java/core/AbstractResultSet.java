package core;

import BrareBex.AbstractConnection;
import BrareBex.ColumnDefinition;
import BrareBex.ConnectionHelper;
import BrareBex.LicenseExceptions;
import BrareBex.ResultSet2;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only java.sql.ResultSet over the driver's row cursor (ResultSet2).
 */
public abstract class AbstractResultSet implements ResultSet
{
    private final ResultSet2 rows;
    protected final AbstractConnection connection;
    private BatchStatement statement;
    private ColumnDefinition[] columns;
    private int maxRows;
    private int row;
    private boolean afterLast;
    private boolean wasNull;
    private boolean closed;
    private int fetchSize;

    protected AbstractResultSet(ResultSet2 rows, AbstractConnection connection)
        throws SQLException
    {
        this.rows = rows;
        this.connection = connection;
    }

    /**
     * Ties the result set to its statement, which limits it to maxRows rows (0: no limit).
     */
    void attach(BatchStatement statement, int maxRows)
    {
        this.statement = statement;
        this.maxRows = maxRows;
    }

    private ColumnDefinition[] columns()
        throws SQLException
    {
        if (columns == null)
        {
            try
            {
                columns = rows.getColumns();
            }
            catch (Exception ex)
            {
                throw ConnectionHelper.wrapException(ex);
            }
        }
        return columns;
    }

    private void checkOpen()
        throws SQLException
    {
        if (closed)
        {
            throw ConnectionHelper.createException(LicenseExceptions.localize("The result set is closed."));
        }
    }

    public boolean next()
        throws SQLException
    {
        checkOpen();
        if (afterLast)
        {
            return false;
        }
        try
        {
            if ((maxRows > 0 && row >= maxRows) || !rows.next())
            {
                afterLast = true;
                return false;
            }
        }
        catch (Exception ex)
        {
            throw ConnectionHelper.wrapException(ex);
        }
        row++;
        return true;
    }

    public Object getObject(int columnIndex)
        throws SQLException
    {
        checkOpen();
        if (columnIndex < 1 || columnIndex > columns().length)
        {
            throw ConnectionHelper.createException(LicenseExceptions.localize("Column index [{0}] is out of range.", columnIndex));
        }
        if (row == 0 || afterLast)
        {
            throw ConnectionHelper.createException(LicenseExceptions.localize("The cursor is not on a row."));
        }
        Object value;
        try
        {
            value = rows.getValue(columnIndex - 1);
        }
        catch (Exception ex)
        {
            throw ConnectionHelper.wrapException(ex);
        }
        wasNull = value == null;
        return value;
    }

    public <T> T getObject(int columnIndex, Class<T> type)
        throws SQLException
    {
        return type.cast(get(columnIndex, type));
    }

    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return getObject(findColumn(columnLabel), type); }
    public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }

    private Object get(int columnIndex, Class<?> type)
        throws SQLException
    {
        return convert(getObject(columnIndex), type);
    }

    /**
     * Converts a value of a row to the Java type a getter asks for; fails if it cannot be converted.
     */
    public static Object convert(Object value, Class<?> type)
        throws SQLException
    {
        if (value == null || type.isInstance(value))
        {
            return value;
        }
        String text = value instanceof byte[] ? null : value.toString().trim();
        try
        {
            if (type == String.class)
            {
                return value instanceof byte[] ? new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8) : value.toString();
            }
            if (type == Boolean.class)
            {
                if (value instanceof Number)
                {
                    return ((Number) value).doubleValue() != 0;
                }
                if (text.equalsIgnoreCase("true") || text.equals("1"))
                {
                    return true;
                }
                if (text.equalsIgnoreCase("false") || text.equals("0"))
                {
                    return false;
                }
            }
            if (Number.class.isAssignableFrom(type))
            {
                BigDecimal number = value instanceof Boolean ? BigDecimal.valueOf((Boolean) value ? 1 : 0) : new BigDecimal(text);
                if (type == Byte.class) return number.byteValue();
                if (type == Short.class) return number.shortValue();
                if (type == Integer.class) return number.intValue();
                if (type == Long.class) return number.longValue();
                if (type == Float.class) return number.floatValue();
                if (type == Double.class) return number.doubleValue();
                if (type == BigDecimal.class) return number;
            }
            if (type == byte[].class && value instanceof String)
            {
                return ((String) value).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
            if (type == URL.class)
            {
                return new URL(text);
            }
            if (type == Timestamp.class || type == Date.class || type == Time.class || type == LocalDateTime.class
                || type == LocalDate.class || type == LocalTime.class)
            {
                LocalDateTime time = toDateTime(value, text);
                if (time != null)
                {
                    if (type == Timestamp.class) return Timestamp.valueOf(time);
                    if (type == Date.class) return Date.valueOf(time.toLocalDate());
                    if (type == Time.class) return Time.valueOf(time.toLocalTime());
                    if (type == LocalDateTime.class) return time;
                    if (type == LocalDate.class) return time.toLocalDate();
                    return time.toLocalTime();
                }
            }
        }
        catch (NumberFormatException | ArithmeticException | DateTimeParseException | java.net.MalformedURLException ex)
        {
            // reported below
        }
        throw ConnectionHelper.createException(LicenseExceptions.localize(
            "Cannot convert the value [{0}] to {1}.", value, type.getSimpleName()));
    }

    private static LocalDateTime toDateTime(Object value, String text)
    {
        if (value instanceof Timestamp) return ((Timestamp) value).toLocalDateTime();
        if (value instanceof Date) return ((Date) value).toLocalDate().atStartOfDay();
        if (value instanceof Time) return ((Time) value).toLocalTime().atDate(LocalDate.of(1970, 1, 1));
        if (value instanceof java.util.Date) return new Timestamp(((java.util.Date) value).getTime()).toLocalDateTime();
        if (value instanceof LocalDateTime) return (LocalDateTime) value;
        if (value instanceof LocalDate) return ((LocalDate) value).atStartOfDay();
        if (value instanceof OffsetDateTime) return ((OffsetDateTime) value).toLocalDateTime();
        if (text == null)
        {
            return null;
        }
        String iso = text.replace(' ', 'T');
        if (iso.length() == 10)
        {
            return LocalDate.parse(iso).atStartOfDay();
        }
        if (iso.length() == 8 && iso.charAt(2) == ':')
        {
            return LocalTime.parse(iso).atDate(LocalDate.of(1970, 1, 1));
        }
        if (iso.endsWith("Z") || iso.matches(".*[+-]\\d\\d:?\\d\\d$"))
        {
            return OffsetDateTime.parse(iso.matches(".*[+-]\\d{4}$") ? iso.substring(0, iso.length() - 2) + ":" + iso.substring(iso.length() - 2) : iso).toLocalDateTime();
        }
        return LocalDateTime.parse(iso);
    }

    private Object withCalendar(Object value, Calendar cal)
    {
        if (value == null || cal == null)
        {
            return value;
        }
        long millis = ((java.util.Date) value).getTime();
        long shift = cal.getTimeZone().getOffset(millis) - java.util.TimeZone.getDefault().getOffset(millis);
        if (value instanceof Timestamp)
        {
            Timestamp ts = new Timestamp(millis - shift);
            ts.setNanos(((Timestamp) value).getNanos());
            return ts;
        }
        return value instanceof Date ? new Date(millis - shift) : new Time(millis - shift);
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException { return (Date) withCalendar(getDate(columnIndex), cal); }
    public Time getTime(int columnIndex, Calendar cal) throws SQLException { return (Time) withCalendar(getTime(columnIndex), cal); }
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return (Timestamp) withCalendar(getTimestamp(columnIndex), cal); }

    public int findColumn(String columnLabel)
        throws SQLException
    {
        checkOpen();
        ColumnDefinition[] cols = columns();
        for (int pass = 0; pass < 2; pass++)
        {
            for (int i = 0; i < cols.length; i++)
            {
                String name = pass == 0 ? cols[i].getAlias() : cols[i].getColumnName();
                if (name != null && name.equalsIgnoreCase(columnLabel))
                {
                    return i + 1;
                }
            }
        }
        throw ConnectionHelper.createException(LicenseExceptions.localize("Column [{0}] was not found.", columnLabel));
    }

    public ResultSetMetaData getMetaData()
        throws SQLException
    {
        checkOpen();
        ColumnDefinition[] cols = columns();
        ColumnInfo[] infos = new ColumnInfo[cols.length];
        for (int i = 0; i < cols.length; i++)
        {
            infos[i] = new ColumnInfo(cols[i]);
        }
        TableInfo table = cols.length == 0 ? null
            : new TableInfo(cols[0].getCatalogName(), cols[0].getSchemaName(), cols[0].getTableName());
        return connection.getStatementFactory().createResultSetMetaData(connection, infos, table);
    }

    public void close()
        throws SQLException
    {
        if (!closed)
        {
            closed = true;
            try
            {
                rows.close();
            }
            catch (Exception ex)
            {
                throw ConnectionHelper.wrapException(ex);
            }
            finally
            {
                if (statement != null)
                {
                    statement.resultClosed(this);
                }
            }
        }
    }

    public boolean isClosed() throws SQLException { return closed; }
    public boolean wasNull() throws SQLException { return wasNull; }
    public Statement getStatement() throws SQLException { return statement; }
    public int getRow() throws SQLException { return afterLast ? 0 : row; }
    public boolean isBeforeFirst() throws SQLException { return row == 0 && !afterLast; }
    public boolean isAfterLast() throws SQLException { return afterLast && row > 0; }
    public boolean isFirst() throws SQLException { return row == 1 && !afterLast; }
    public int getType() throws SQLException { return ResultSet.TYPE_FORWARD_ONLY; }
    public int getConcurrency() throws SQLException { return ResultSet.CONCUR_READ_ONLY; }
    public int getHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
    public int getFetchSize() throws SQLException { return fetchSize; }
    public void setFetchSize(int rows) throws SQLException { fetchSize = rows; }
    public int getFetchDirection() throws SQLException { return ResultSet.FETCH_FORWARD; }
    public SQLWarning getWarnings() throws SQLException { return null; }
    public void clearWarnings() throws SQLException { }
    public boolean isWrapperFor(Class<?> type) throws SQLException { return type.isInstance(this); }

    public void setFetchDirection(int direction)
        throws SQLException
    {
        if (direction != ResultSet.FETCH_FORWARD)
        {
            throw forwardOnly();
        }
    }

    public <T> T unwrap(Class<T> type)
        throws SQLException
    {
        if (type.isInstance(this))
        {
            return type.cast(this);
        }
        throw new SQLException("Cannot unwrap to " + type.getName());
    }

    private static SQLException readOnly()
    {
        return new SQLFeatureNotSupportedException(LicenseExceptions.localize("The result set is read-only."));
    }

    private static SQLException forwardOnly()
    {
        return new SQLFeatureNotSupportedException(LicenseExceptions.localize("The result set is forward-only."));
    }

    private static SQLException notSupported()
    {
        return new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported."));
    }

    public String getString(int columnIndex) throws SQLException { return (String) get(columnIndex, String.class); }
    public boolean getBoolean(int columnIndex) throws SQLException { Object v = get(columnIndex, Boolean.class); return v != null && (Boolean) v; }
    public byte getByte(int columnIndex) throws SQLException { Object v = get(columnIndex, Byte.class); return v == null ? 0 : (Byte) v; }
    public short getShort(int columnIndex) throws SQLException { Object v = get(columnIndex, Short.class); return v == null ? 0 : (Short) v; }
    public int getInt(int columnIndex) throws SQLException { Object v = get(columnIndex, Integer.class); return v == null ? 0 : (Integer) v; }
    public long getLong(int columnIndex) throws SQLException { Object v = get(columnIndex, Long.class); return v == null ? 0 : (Long) v; }
    public float getFloat(int columnIndex) throws SQLException { Object v = get(columnIndex, Float.class); return v == null ? 0 : (Float) v; }
    public double getDouble(int columnIndex) throws SQLException { Object v = get(columnIndex, Double.class); return v == null ? 0 : (Double) v; }
    public BigDecimal getBigDecimal(int columnIndex, int x) throws SQLException
    {
        BigDecimal value = getBigDecimal(columnIndex);
        return value == null ? null : value.setScale(x, java.math.RoundingMode.HALF_UP);
    }

    public byte[] getBytes(int columnIndex) throws SQLException { return (byte[]) get(columnIndex, byte[].class); }
    public Date getDate(int columnIndex) throws SQLException { return (Date) get(columnIndex, Date.class); }
    public Time getTime(int columnIndex) throws SQLException { return (Time) get(columnIndex, Time.class); }
    public Timestamp getTimestamp(int columnIndex) throws SQLException { return (Timestamp) get(columnIndex, Timestamp.class); }
    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        return value == null ? null : new java.io.ByteArrayInputStream(value.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        return value == null ? null : new java.io.ByteArrayInputStream(value.getBytes(java.nio.charset.StandardCharsets.UTF_16BE));
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        byte[] value = getBytes(columnIndex);
        return value == null ? null : new java.io.ByteArrayInputStream(value);
    }

    public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
    public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
    public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
    public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
    public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
    public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
    public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
    public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
    public BigDecimal getBigDecimal(String columnLabel, int x) throws SQLException { return getBigDecimal(findColumn(columnLabel), x); }
    public byte[] getBytes(String columnLabel) throws SQLException { return getBytes(findColumn(columnLabel)); }
    public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
    public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
    public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
    public InputStream getAsciiStream(String columnLabel) throws SQLException { return getAsciiStream(findColumn(columnLabel)); }
    public InputStream getUnicodeStream(String columnLabel) throws SQLException { return getUnicodeStream(findColumn(columnLabel)); }
    public InputStream getBinaryStream(String columnLabel) throws SQLException { return getBinaryStream(findColumn(columnLabel)); }
    public String getCursorName() throws SQLException { throw notSupported(); }
    public Reader getCharacterStream(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        return value == null ? null : new java.io.StringReader(value);
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(findColumn(columnLabel)); }
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return (BigDecimal) get(columnIndex, BigDecimal.class); }
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
    public boolean isLast() throws SQLException { throw forwardOnly(); }
    public void beforeFirst() throws SQLException { throw forwardOnly(); }
    public void afterLast() throws SQLException { throw forwardOnly(); }
    public boolean first() throws SQLException { throw forwardOnly(); }
    public boolean last() throws SQLException { throw forwardOnly(); }
    public boolean absolute(int columnIndex) throws SQLException { throw forwardOnly(); }
    public boolean relative(int columnIndex) throws SQLException { throw forwardOnly(); }
    public boolean previous() throws SQLException { throw forwardOnly(); }
    public boolean rowUpdated() throws SQLException { return false; }
    public boolean rowInserted() throws SQLException { return false; }
    public boolean rowDeleted() throws SQLException { return false; }
    public void updateNull(int columnIndex) throws SQLException { throw readOnly(); }
    public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw readOnly(); }
    public void updateByte(int columnIndex, byte x) throws SQLException { throw readOnly(); }
    public void updateShort(int columnIndex, short x) throws SQLException { throw readOnly(); }
    public void updateInt(int columnIndex, int x) throws SQLException { throw readOnly(); }
    public void updateLong(int columnIndex, long x) throws SQLException { throw readOnly(); }
    public void updateFloat(int columnIndex, float x) throws SQLException { throw readOnly(); }
    public void updateDouble(int columnIndex, double x) throws SQLException { throw readOnly(); }
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw readOnly(); }
    public void updateString(int columnIndex, String x) throws SQLException { throw readOnly(); }
    public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw readOnly(); }
    public void updateDate(int columnIndex, Date x) throws SQLException { throw readOnly(); }
    public void updateTime(int columnIndex, Time x) throws SQLException { throw readOnly(); }
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x, int y) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x, int y) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x, int y) throws SQLException { throw readOnly(); }
    public void updateObject(int columnIndex, Object x, int y) throws SQLException { throw readOnly(); }
    public void updateObject(int columnIndex, Object x) throws SQLException { throw readOnly(); }
    public void updateNull(String columnLabel) throws SQLException { throw readOnly(); }
    public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw readOnly(); }
    public void updateByte(String columnLabel, byte x) throws SQLException { throw readOnly(); }
    public void updateShort(String columnLabel, short x) throws SQLException { throw readOnly(); }
    public void updateInt(String columnLabel, int x) throws SQLException { throw readOnly(); }
    public void updateLong(String columnLabel, long x) throws SQLException { throw readOnly(); }
    public void updateFloat(String columnLabel, float x) throws SQLException { throw readOnly(); }
    public void updateDouble(String columnLabel, double x) throws SQLException { throw readOnly(); }
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw readOnly(); }
    public void updateString(String columnLabel, String x) throws SQLException { throw readOnly(); }
    public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw readOnly(); }
    public void updateDate(String columnLabel, Date x) throws SQLException { throw readOnly(); }
    public void updateTime(String columnLabel, Time x) throws SQLException { throw readOnly(); }
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x, int y) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x, int y) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader x, int y) throws SQLException { throw readOnly(); }
    public void updateObject(String columnLabel, Object x, int y) throws SQLException { throw readOnly(); }
    public void updateObject(String columnLabel, Object x) throws SQLException { throw readOnly(); }
    public void insertRow() throws SQLException { throw readOnly(); }
    public void updateRow() throws SQLException { throw readOnly(); }
    public void deleteRow() throws SQLException { throw readOnly(); }
    public void refreshRow() throws SQLException { throw readOnly(); }
    public void cancelRowUpdates() throws SQLException { throw readOnly(); }
    public void moveToInsertRow() throws SQLException { throw readOnly(); }
    public void moveToCurrentRow() throws SQLException { throw readOnly(); }
    public Object getObject(int columnIndex, Map<String, Class<?>> x) throws SQLException { return getObject(columnIndex); }
    public Ref getRef(int columnIndex) throws SQLException { throw notSupported(); }
    public Blob getBlob(int columnIndex) throws SQLException { throw notSupported(); }
    public Clob getClob(int columnIndex) throws SQLException { throw notSupported(); }
    public Array getArray(int columnIndex) throws SQLException { throw notSupported(); }
    public Object getObject(String columnLabel, Map<String, Class<?>> x) throws SQLException { return getObject(findColumn(columnLabel), x); }
    public Ref getRef(String columnLabel) throws SQLException { return getRef(findColumn(columnLabel)); }
    public Blob getBlob(String columnLabel) throws SQLException { return getBlob(findColumn(columnLabel)); }
    public Clob getClob(String columnLabel) throws SQLException { return getClob(findColumn(columnLabel)); }
    public Array getArray(String columnLabel) throws SQLException { return getArray(findColumn(columnLabel)); }
    public Date getDate(String columnLabel, Calendar x) throws SQLException { return getDate(findColumn(columnLabel), x); }
    public Time getTime(String columnLabel, Calendar x) throws SQLException { return getTime(findColumn(columnLabel), x); }
    public Timestamp getTimestamp(String columnLabel, Calendar x) throws SQLException { return getTimestamp(findColumn(columnLabel), x); }
    public URL getURL(int columnIndex) throws SQLException { return (URL) get(columnIndex, URL.class); }
    public URL getURL(String columnLabel) throws SQLException { return getURL(findColumn(columnLabel)); }
    public void updateRef(int columnIndex, Ref x) throws SQLException { throw readOnly(); }
    public void updateRef(String columnLabel, Ref x) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, Blob x) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, Blob x) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Clob x) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Clob x) throws SQLException { throw readOnly(); }
    public void updateArray(int columnIndex, Array x) throws SQLException { throw readOnly(); }
    public void updateArray(String columnLabel, Array x) throws SQLException { throw readOnly(); }
    public RowId getRowId(int columnIndex) throws SQLException { throw notSupported(); }
    public RowId getRowId(String columnLabel) throws SQLException { return getRowId(findColumn(columnLabel)); }
    public void updateRowId(int columnIndex, RowId x) throws SQLException { throw readOnly(); }
    public void updateRowId(String columnLabel, RowId x) throws SQLException { throw readOnly(); }
    public void updateNString(int columnIndex, String x) throws SQLException { throw readOnly(); }
    public void updateNString(String columnLabel, String x) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, NClob x) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, NClob x) throws SQLException { throw readOnly(); }
    public NClob getNClob(int columnIndex) throws SQLException { throw notSupported(); }
    public NClob getNClob(String columnLabel) throws SQLException { return getNClob(findColumn(columnLabel)); }
    public SQLXML getSQLXML(int columnIndex) throws SQLException { throw notSupported(); }
    public SQLXML getSQLXML(String columnLabel) throws SQLException { return getSQLXML(findColumn(columnLabel)); }
    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw readOnly(); }
    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw readOnly(); }
    public String getNString(int columnIndex) throws SQLException { return (String) get(columnIndex, String.class); }
    public String getNString(String columnLabel) throws SQLException { return getNString(findColumn(columnLabel)); }
    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        String value = getString(columnIndex);
        return value == null ? null : new java.io.StringReader(value);
    }

    public Reader getNCharacterStream(String columnLabel) throws SQLException { return getNCharacterStream(findColumn(columnLabel)); }
    public void updateNCharacterStream(int columnIndex, Reader x, long y) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(String columnLabel, Reader x, long y) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x, long y) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x, long y) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x, long y) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x, long y) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x, long y) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader x, long y) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, InputStream x, long y) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, InputStream x, long y) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Reader x, long y) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Reader x, long y) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, Reader x, long y) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, Reader x, long y) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw readOnly(); }
    public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { throw readOnly(); }
    public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw readOnly(); }
    public void updateBlob(String columnLabel, InputStream x) throws SQLException { throw readOnly(); }
    public void updateClob(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateClob(String columnLabel, Reader x) throws SQLException { throw readOnly(); }
    public void updateNClob(int columnIndex, Reader x) throws SQLException { throw readOnly(); }
    public void updateNClob(String columnLabel, Reader x) throws SQLException { throw readOnly(); }
}
