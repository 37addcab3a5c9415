package BrareBex;

/**
 * Any other JDBC driver, known only by its class name, loaded when a connection asks for it.
 */
class GenericJdbcDriver extends AbstractJdbcDriver {
    private final String driverClass;

    public GenericJdbcDriver(String driverClass) {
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
        return false;
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new GenericJdbcDriver(driverClass);
    }
}
