package BrareBex;

/**
 * The JDBC driver of Oracle (oracle.jdbc.OracleDriver, or the class named), loaded by class name when a connection asks for it.
 */
class OracleDriver extends AbstractJdbcDriver {
    public OracleDriver() {
    }

    public OracleDriver(String driverClass) {
        setDriverClass(driverClass);
    }

    @Override
    public String defaultDriverClass() {
        return "oracle.jdbc.OracleDriver";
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
        return new OracleDriver(getDriverClassName());
    }
}
