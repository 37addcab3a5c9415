package BrareBex;

/**
 * The JDBC driver of the CData Oracle OCI (cdata.jdbc.oracleoci.OracleOciDriver), loaded by class name when a connection asks for it.
 */
class OracleOciDriver extends GenericJdbcDriver {
    OracleOciDriver() {
        super("cdata.jdbc.oracleoci.OracleOciDriver", false, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new OracleOciDriver();
    }
}
