package BrareBex;

/**
 * The JDBC driver of the CData SQL Server (cdata.jdbc.sql.SQLDriver), loaded by class name when a connection asks for it.
 */
class CdataSqlDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.sql.SQLDriver";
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
        return new CdataSqlDriver();
    }
}
