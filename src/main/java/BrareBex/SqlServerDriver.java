package BrareBex;

/**
 * The JDBC driver of Microsoft SQL Server (com.microsoft.sqlserver.jdbc.SQLServerDriver), loaded by class name when a connection asks for it.
 */
class SqlServerDriver extends GenericJdbcDriver {
    SqlServerDriver() {
        super("com.microsoft.sqlserver.jdbc.SQLServerDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new SqlServerDriver();
    }
}
