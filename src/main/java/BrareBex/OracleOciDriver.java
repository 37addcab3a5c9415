package BrareBex;

/**
 * The JDBC driver of the CData Oracle OCI (cdata.jdbc.oracleoci.OracleOciDriver), loaded by class name when a connection asks for it.
 */
class OracleOciDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.oracleoci.OracleOciDriver";
    }

    @Override
    public boolean supportsCatalogs() {
        return false;
    }

    @Override
    public boolean supportsSchemas() {
        return true;
    }

    @Override
    public boolean supportsProcedures() {
        return true;
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new OracleOciDriver();
    }
}
