/*
 * Supplies JDBC parameter metadata for prepared statements by handing the parameter info list and
 * connection context to AbstractParameterMetaData, since this class adds no members of its own.
 */
package cdata.jdbc.adp;

import BrareBex.AbstractParameterMetaData;
import core.ConnectionContext;
import core.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * ADP Meta data of. parameter in PreparedStatement
 */
public class ADPPreparedParameterMetaData extends AbstractParameterMetaData implements ParameterMetaData {

    public ADPPreparedParameterMetaData(List<ParameterInfo> infos, ConnectionContext context) throws SQLException {
        super(infos, context);
    }
    
}
