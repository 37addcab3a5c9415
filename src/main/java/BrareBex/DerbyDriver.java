package BrareBex;

/**
 * The JDBC driver of Apache Derby (org.apache.derby.jdbc.EmbeddedDriver), loaded by class name when a connection asks for it.
 */
class DerbyDriver extends GenericJdbcDriver {
    DerbyDriver() {
        super("org.apache.derby.jdbc.EmbeddedDriver", false, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new DerbyDriver();
    }
}
