package BrareBex;

/**
 * The JDBC driver of the CData MariaDB (cdata.jdbc.mariadb.MariaDBDriver), loaded by class name when a connection asks for it.
 */
class CdataMariaDbDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.mariadb.MariaDBDriver";
    }

    @Override
    public boolean supportsCatalogs() {
        return true;
    }

    @Override
    public boolean supportsSchemas() {
        return false;
    }

    @Override
    public boolean supportsProcedures() {
        return true;
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataMariaDbDriver();
    }
}
