package BrareBex;

/**
 * The JDBC driver of the CData PostgreSQL (cdata.jdbc.postgresql.PostgreSQLDriver), loaded by class name when a connection asks for it.
 */
class CdataPostgresDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.postgresql.PostgreSQLDriver";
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
        return new CdataPostgresDriver();
    }
}
