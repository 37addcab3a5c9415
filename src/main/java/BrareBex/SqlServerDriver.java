package BrareBex;

/**
 * The JDBC driver of Microsoft SQL Server (com.microsoft.sqlserver.jdbc.SQLServerDriver), loaded by class name when a connection asks for it.
 */
class SqlServerDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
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
        return new SqlServerDriver();
    }
}
