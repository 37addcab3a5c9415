package BrareBex;

/**
 * A CData JDBC driver (cdata.jdbc.*) known only by its class name, loaded when a connection asks for it.
 */
class CdataGenericDriver extends AbstractJdbcDriver {
    private final String driverClass;

    public CdataGenericDriver(String driverClass) {
        this.driverClass = driverClass;
        setDriverClass(driverClass);
    }

    @Override
    public String defaultDriverClass() {
        return driverClass;
    }

    @Override
    public boolean supportsCatalogs() {
        return true;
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
        return new CdataGenericDriver(driverClass);
    }
}
