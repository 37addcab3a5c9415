package BrareBex;

/**
 * The JDBC driver of Amazon Redshift (com.amazon.redshift.jdbc.Driver), loaded by class name when a connection asks for it.
 */
class RedshiftDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "com.amazon.redshift.jdbc.Driver";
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
        return new RedshiftDriver();
    }
}
