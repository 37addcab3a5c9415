package BrareBex;

/**
 * The JDBC driver of SQLite (org.sqlite.JDBC), loaded by class name when a connection asks for it.
 */
class SqliteDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "org.sqlite.JDBC";
    }

    @Override
    public boolean supportsCatalogs() {
        return false;
    }

    @Override
    public boolean supportsSchemas() {
        return false;
    }

    @Override
    public boolean supportsProcedures() {
        return false;
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new SqliteDriver();
    }
}
