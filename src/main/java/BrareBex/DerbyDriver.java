package BrareBex;

/**
 * The JDBC driver of Apache Derby (org.apache.derby.jdbc.EmbeddedDriver), loaded by class name when a connection asks for it.
 */
class DerbyDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "org.apache.derby.jdbc.EmbeddedDriver";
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
        return new DerbyDriver();
    }
}
