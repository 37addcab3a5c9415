package BrareBex;

/**
 * The JDBC driver of MariaDB (org.mariadb.jdbc.Driver), loaded by class name when a connection asks for it.
 */
class MariaDbDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "org.mariadb.jdbc.Driver";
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
        return new MariaDbDriver();
    }
}
