package cdata.jdbc.adp;

import BrareBex.AbstractConnection;
import BrareBex.ConnectionHelper;
import BrareBex.LicenseExceptions;
import core.AbstractResultSet;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeSet;

/**
 * ADP callable statement: a procedure call whose output parameters are read from the row of its result;
 * the k-th registered output parameter is the k-th column, a named one the column of that name.
 */
public class ADPCallableStatement extends ADPPreparedStatement implements CallableStatement {

    private final TreeSet<Integer> outParameters = new TreeSet<Integer>();
    private final TreeSet<String> namedOutParameters = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
    private boolean wasNull;

    public ADPCallableStatement(String sql, AbstractConnection connection, int resultSetType,
            int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        super(sql, connection, resultSetType, resultSetConcurrency, resultSetHoldability,
                java.sql.Statement.NO_GENERATED_KEYS);
    }

    private void register(int parameterIndex) throws SQLException {
        checkOpen();
        if (parameterIndex < 1 || parameterIndex > parameters.size()) {
            throw ConnectionHelper.createException(LicenseExceptions.localize(
                    "Parameter index [{0}] is out of range; the statement has {1} parameters.", parameterIndex, parameters.size()));
        }
        outParameters.add(parameterIndex);
    }

    private void register(String parameterName) throws SQLException {
        checkOpen();
        namedOutParameters.add(parameterName);
    }

    private ResultSet outRow() throws SQLException {
        ResultSet rs = getResultSet();
        if (rs == null || (rs.getRow() == 0 && !rs.next())) {
            throw ConnectionHelper.createException(LicenseExceptions.localize("The call returned no output values."));
        }
        return rs;
    }

    private Object outValue(int parameterIndex) throws SQLException {
        if (!outParameters.contains(parameterIndex)) {
            throw ConnectionHelper.createException(LicenseExceptions.localize(
                    "Parameter [{0}] is not registered as an output parameter.", parameterIndex));
        }
        Object value = outRow().getObject(outParameters.headSet(parameterIndex).size() + 1);
        wasNull = value == null;
        return value;
    }

    private Object outValue(String parameterName) throws SQLException {
        if (!namedOutParameters.contains(parameterName)) {
            throw ConnectionHelper.createException(LicenseExceptions.localize(
                    "Parameter [{0}] is not registered as an output parameter.", parameterName));
        }
        Object value = outRow().getObject(parameterName);
        wasNull = value == null;
        return value;
    }

    @Override
    public boolean wasNull() throws SQLException {
        return wasNull;
    }

    @Override
    public void registerOutParameter(int parameterIndex, int x) throws SQLException { register(parameterIndex); }
    @Override
    public void registerOutParameter(int parameterIndex, int x, int y) throws SQLException { register(parameterIndex); }
    @Override
    public String getString(int parameterIndex) throws SQLException { return (String) AbstractResultSet.convert(outValue(parameterIndex), String.class); }
    @Override
    public boolean getBoolean(int parameterIndex) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterIndex), Boolean.class); return v != null && (Boolean) v; }
    @Override
    public byte getByte(int parameterIndex) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterIndex), Byte.class); return v == null ? 0 : (Byte) v; }
    @Override
    public short getShort(int parameterIndex) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterIndex), Short.class); return v == null ? 0 : (Short) v; }
    @Override
    public int getInt(int parameterIndex) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterIndex), Integer.class); return v == null ? 0 : (Integer) v; }
    @Override
    public long getLong(int parameterIndex) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterIndex), Long.class); return v == null ? 0 : (Long) v; }
    @Override
    public float getFloat(int parameterIndex) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterIndex), Float.class); return v == null ? 0 : (Float) v; }
    @Override
    public double getDouble(int parameterIndex) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterIndex), Double.class); return v == null ? 0 : (Double) v; }
    @Override
    public BigDecimal getBigDecimal(int parameterIndex, int x) throws SQLException { BigDecimal v = getBigDecimal(parameterIndex); return v == null ? null : v.setScale(x, java.math.RoundingMode.HALF_UP); }
    @Override
    public byte[] getBytes(int parameterIndex) throws SQLException { return (byte[]) AbstractResultSet.convert(outValue(parameterIndex), byte[].class); }
    @Override
    public Date getDate(int parameterIndex) throws SQLException { return (Date) AbstractResultSet.convert(outValue(parameterIndex), Date.class); }
    @Override
    public Time getTime(int parameterIndex) throws SQLException { return (Time) AbstractResultSet.convert(outValue(parameterIndex), Time.class); }
    @Override
    public Timestamp getTimestamp(int parameterIndex) throws SQLException { return (Timestamp) AbstractResultSet.convert(outValue(parameterIndex), Timestamp.class); }
    @Override
    public Object getObject(int parameterIndex) throws SQLException { return outValue(parameterIndex); }
    @Override
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { return (BigDecimal) AbstractResultSet.convert(outValue(parameterIndex), BigDecimal.class); }
    @Override
    public Object getObject(int parameterIndex, Map<String, Class<?>> x) throws SQLException { return outValue(parameterIndex); }
    @Override
    public Ref getRef(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public Blob getBlob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public Clob getClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public Array getArray(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public Date getDate(int parameterIndex, Calendar x) throws SQLException { return (Date) AbstractResultSet.convert(outValue(parameterIndex), Date.class); }
    @Override
    public Time getTime(int parameterIndex, Calendar x) throws SQLException { return (Time) AbstractResultSet.convert(outValue(parameterIndex), Time.class); }
    @Override
    public Timestamp getTimestamp(int parameterIndex, Calendar x) throws SQLException { return (Timestamp) AbstractResultSet.convert(outValue(parameterIndex), Timestamp.class); }
    @Override
    public void registerOutParameter(int parameterIndex, int x, String y) throws SQLException { register(parameterIndex); }
    @Override
    public void registerOutParameter(String parameterName, int x) throws SQLException { register(parameterName); }
    @Override
    public void registerOutParameter(String parameterName, int x, int y) throws SQLException { register(parameterName); }
    @Override
    public void registerOutParameter(String parameterName, int x, String y) throws SQLException { register(parameterName); }
    @Override
    public URL getURL(int parameterIndex) throws SQLException { return (URL) AbstractResultSet.convert(outValue(parameterIndex), URL.class); }
    @Override
    public void setURL(String parameterName, URL x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setNull(String parameterName, int x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setBoolean(String parameterName, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setByte(String parameterName, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setShort(String parameterName, short x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setInt(String parameterName, int x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setLong(String parameterName, long x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setFloat(String parameterName, float x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setDouble(String parameterName, double x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setBytes(String parameterName, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setDate(String parameterName, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setTime(String parameterName, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setTimestamp(String parameterName, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setAsciiStream(String parameterName, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setBinaryStream(String parameterName, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setObject(String parameterName, Object x, int y, int z) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setObject(String parameterName, Object x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setObject(String parameterName, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setCharacterStream(String parameterName, Reader x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setDate(String parameterName, Date x, Calendar y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setTime(String parameterName, Time x, Calendar y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setTimestamp(String parameterName, Timestamp x, Calendar y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setNull(String parameterName, int x, String y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public String getString(String parameterName) throws SQLException { return (String) AbstractResultSet.convert(outValue(parameterName), String.class); }
    @Override
    public boolean getBoolean(String parameterName) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterName), Boolean.class); return v != null && (Boolean) v; }
    @Override
    public byte getByte(String parameterName) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterName), Byte.class); return v == null ? 0 : (Byte) v; }
    @Override
    public short getShort(String parameterName) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterName), Short.class); return v == null ? 0 : (Short) v; }
    @Override
    public int getInt(String parameterName) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterName), Integer.class); return v == null ? 0 : (Integer) v; }
    @Override
    public long getLong(String parameterName) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterName), Long.class); return v == null ? 0 : (Long) v; }
    @Override
    public float getFloat(String parameterName) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterName), Float.class); return v == null ? 0 : (Float) v; }
    @Override
    public double getDouble(String parameterName) throws SQLException { Object v = AbstractResultSet.convert(outValue(parameterName), Double.class); return v == null ? 0 : (Double) v; }
    @Override
    public byte[] getBytes(String parameterName) throws SQLException { return (byte[]) AbstractResultSet.convert(outValue(parameterName), byte[].class); }
    @Override
    public Date getDate(String parameterName) throws SQLException { return (Date) AbstractResultSet.convert(outValue(parameterName), Date.class); }
    @Override
    public Time getTime(String parameterName) throws SQLException { return (Time) AbstractResultSet.convert(outValue(parameterName), Time.class); }
    @Override
    public Timestamp getTimestamp(String parameterName) throws SQLException { return (Timestamp) AbstractResultSet.convert(outValue(parameterName), Timestamp.class); }
    @Override
    public Object getObject(String parameterName) throws SQLException { return outValue(parameterName); }
    @Override
    public BigDecimal getBigDecimal(String parameterName) throws SQLException { return (BigDecimal) AbstractResultSet.convert(outValue(parameterName), BigDecimal.class); }
    @Override
    public Object getObject(String parameterName, Map<String, Class<?>> x) throws SQLException { return outValue(parameterName); }
    @Override
    public Ref getRef(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public Blob getBlob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public Clob getClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public Array getArray(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public Date getDate(String parameterName, Calendar x) throws SQLException { return (Date) AbstractResultSet.convert(outValue(parameterName), Date.class); }
    @Override
    public Time getTime(String parameterName, Calendar x) throws SQLException { return (Time) AbstractResultSet.convert(outValue(parameterName), Time.class); }
    @Override
    public Timestamp getTimestamp(String parameterName, Calendar x) throws SQLException { return (Timestamp) AbstractResultSet.convert(outValue(parameterName), Timestamp.class); }
    @Override
    public URL getURL(String parameterName) throws SQLException { return (URL) AbstractResultSet.convert(outValue(parameterName), URL.class); }
    @Override
    public RowId getRowId(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public RowId getRowId(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public void setRowId(String parameterName, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setNString(String parameterName, String x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setNCharacterStream(String parameterName, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setNClob(String parameterName, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setClob(String parameterName, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setBlob(String parameterName, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setNClob(String parameterName, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public NClob getNClob(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public NClob getNClob(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public void setSQLXML(String parameterName, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public SQLXML getSQLXML(String parameterName) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Feature is not supported.")); }
    @Override
    public String getNString(int parameterIndex) throws SQLException { return (String) AbstractResultSet.convert(outValue(parameterIndex), String.class); }
    @Override
    public String getNString(String parameterName) throws SQLException { return (String) AbstractResultSet.convert(outValue(parameterName), String.class); }
    @Override
    public Reader getNCharacterStream(int parameterIndex) throws SQLException { String v = getString(parameterIndex); return v == null ? null : new java.io.StringReader(v); }
    @Override
    public Reader getNCharacterStream(String parameterName) throws SQLException { String v = getString(parameterName); return v == null ? null : new java.io.StringReader(v); }
    @Override
    public Reader getCharacterStream(int parameterIndex) throws SQLException { String v = getString(parameterIndex); return v == null ? null : new java.io.StringReader(v); }
    @Override
    public Reader getCharacterStream(String parameterName) throws SQLException { String v = getString(parameterName); return v == null ? null : new java.io.StringReader(v); }
    @Override
    public void setBlob(String parameterName, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setClob(String parameterName, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setAsciiStream(String parameterName, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setBinaryStream(String parameterName, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setCharacterStream(String parameterName, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setCharacterStream(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setNCharacterStream(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setClob(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setBlob(String parameterName, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public void setNClob(String parameterName, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(LicenseExceptions.localize("Parameters are bound by index.")); }
    @Override
    public <T> T getObject(int parameterIndex, Class<T> x) throws SQLException { return x.cast(AbstractResultSet.convert(outValue(parameterIndex), x)); }
    @Override
    public <T> T getObject(String parameterName, Class<T> x) throws SQLException { return x.cast(AbstractResultSet.convert(outValue(parameterName), x)); }
}
