package BrareBex;

/**
 * The JDBC driver of PostgreSQL (org.postgresql.Driver), loaded by class name when a connection asks for it.
 */
class PostgresDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "org.postgresql.Driver";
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
        return new PostgresDriver();
    }
}
