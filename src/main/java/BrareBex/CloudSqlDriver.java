package BrareBex;

/**
 * The JDBC driver of Google Cloud SQL (MySQL) (com.google.cloud.sql.Driver), loaded by class name when a connection asks for it.
 */
class CloudSqlDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "com.google.cloud.sql.Driver";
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
        return new CloudSqlDriver();
    }
}
