package BrareBex;

/**
 * The JDBC driver of PostgreSQL (org.postgresql.Driver), loaded by class name when a connection asks for it.
 */
class PostgresDriver extends GenericJdbcDriver {
    PostgresDriver() {
        super("org.postgresql.Driver", false, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new PostgresDriver();
    }
}
