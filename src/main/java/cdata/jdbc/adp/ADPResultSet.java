/*
 * Exposes a ResultSet2 as a JDBC ResultSet by passing it and its connection to AbstractResultSet;
 * the package-private constructor limits creation to this package.
 */
package cdata.jdbc.adp;

import BrareBex.AbstractConnection;
import core.AbstractResultSet;
import BrareBex.ResultSet2;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * ADP Result set
 */
public class ADPResultSet extends AbstractResultSet implements ResultSet {

    ADPResultSet(ResultSet2 resultSet, AbstractConnection connection) throws SQLException {
        super(resultSet, connection);
    }
}
