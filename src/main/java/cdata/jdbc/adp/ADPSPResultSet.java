/*
 * Exposes a ResultSet2 as a JDBC ResultSet through AbstractSpResultSet, passing along the result
 * and its connection; construction is limited to this package.
 */
package cdata.jdbc.adp;

import BrareBex.AbstractConnection;
import core.AbstractSpResultSet;
import BrareBex.ResultSet2;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * ADP stored procedure result set
 */
public class ADPSPResultSet extends AbstractSpResultSet implements ResultSet {

    ADPSPResultSet(ResultSet2 resultSet, AbstractConnection connection) throws SQLException {
        super(resultSet, connection);
    }
}
