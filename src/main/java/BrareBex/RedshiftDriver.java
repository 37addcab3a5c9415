package BrareBex;

/**
 * The JDBC driver of Amazon Redshift (com.amazon.redshift.jdbc.Driver), loaded by class name when a connection asks for it.
 */
class RedshiftDriver extends GenericJdbcDriver {
    RedshiftDriver() {
        super("com.amazon.redshift.jdbc.Driver", false, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new RedshiftDriver();
    }
}
