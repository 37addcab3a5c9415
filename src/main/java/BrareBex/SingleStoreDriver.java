package BrareBex;

/**
 * The JDBC driver of the CData SingleStore (cdata.jdbc.singlestore.SingleStoreDriver), loaded by class name when a connection asks for it.
 */
class SingleStoreDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.singlestore.SingleStoreDriver";
    }

    @Override
    public boolean supportsCatalogs() {
        return true;
    }

    @Override
    public boolean supportsSchemas() {
        return false;
    }

    @Override
    public boolean supportsProcedures() {
        return true;
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new SingleStoreDriver();
    }
}
