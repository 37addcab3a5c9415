package BrareBex;

/**
 * A CData JDBC driver (cdata.jdbc.*) known only by its class name, loaded when a connection asks for it:
 * a generic JDBC driver that also supports procedures.
 */
class CdataGenericDriver extends GenericJdbcDriver {

    public CdataGenericDriver(String driverClass) {
        super(driverClass);
    }

    @Override
    public boolean supportsProcedures() {
        return true;
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataGenericDriver(defaultDriverClass());
    }
}
