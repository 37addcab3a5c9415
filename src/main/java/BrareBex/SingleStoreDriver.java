package BrareBex;

/**
 * The JDBC driver of the CData SingleStore (cdata.jdbc.singlestore.SingleStoreDriver), loaded by class name when a connection asks for it.
 */
class SingleStoreDriver extends GenericJdbcDriver {
    SingleStoreDriver() {
        super("cdata.jdbc.singlestore.SingleStoreDriver", true, false, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new SingleStoreDriver();
    }
}
