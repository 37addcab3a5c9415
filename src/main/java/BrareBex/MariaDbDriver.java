package BrareBex;

/**
 * The JDBC driver of MariaDB (org.mariadb.jdbc.Driver), loaded by class name when a connection asks for it.
 */
class MariaDbDriver extends GenericJdbcDriver {
    MariaDbDriver() {
        super("org.mariadb.jdbc.Driver", true, false, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new MariaDbDriver();
    }
}
