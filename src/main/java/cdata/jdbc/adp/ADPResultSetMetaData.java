/*
 * Provides JDBC result set metadata by passing the connection, column array and table info to
 * AbstractResultSetMetaData; only code in this package can construct it.
 */
package cdata.jdbc.adp;

import BrareBex.AbstractConnection;
import core.AbstractResultSetMetaData;
import core.ColumnInfo;
import core.TableInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * ADP meta data of result set
 */
public class ADPResultSetMetaData extends AbstractResultSetMetaData implements ResultSetMetaData {

    ADPResultSetMetaData(AbstractConnection connection, ColumnInfo[] columns, TableInfo tableInfo) throws SQLException {
        super(connection, columns, tableInfo);
    }
}
