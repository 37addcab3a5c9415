package BrareBex;

/**
 * The JDBC driver of the CData DB2 (cdata.jdbc.db2.DB2Driver), loaded by class name when a connection asks for it.
 */
class CdataDb2Driver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.db2.DB2Driver";
    }

    @Override
    public boolean supportsCatalogs() {
        return true;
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
        return new CdataDb2Driver();
    }
}
