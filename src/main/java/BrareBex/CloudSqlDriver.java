package BrareBex;

/**
 * The JDBC driver of Google Cloud SQL (MySQL) (com.google.cloud.sql.Driver), loaded by class name when a connection asks for it.
 */
class CloudSqlDriver extends GenericJdbcDriver {
    CloudSqlDriver() {
        super("com.google.cloud.sql.Driver", true, false, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CloudSqlDriver();
    }
}
