package BrareBex;

/**
 * The JDBC driver of the CData PostgreSQL (cdata.jdbc.postgresql.PostgreSQLDriver), loaded by class name when a connection asks for it.
 */
class CdataPostgresDriver extends GenericJdbcDriver {
    CdataPostgresDriver() {
        super("cdata.jdbc.postgresql.PostgreSQLDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataPostgresDriver();
    }
}
