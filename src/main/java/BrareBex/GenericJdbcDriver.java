package BrareBex;

/**
 * Any other JDBC driver, known only by its class name, loaded when a connection asks for it.
 */
class GenericJdbcDriver extends AbstractJdbcDriver {
    private final String driverClass;
    private final boolean catalogs;
    private final boolean schemas;
    private final boolean procedures;

    public GenericJdbcDriver(String driverClass) {
        this(driverClass, true, true, false);
    }

    /** A driver of that class, with what it supports: catalogs, schemas and procedures. */
    protected GenericJdbcDriver(String driverClass, boolean catalogs, boolean schemas, boolean procedures) {
        this.driverClass = driverClass;
        this.catalogs = catalogs;
        this.schemas = schemas;
        this.procedures = procedures;
        setDriverClass(driverClass);
    }

    @Override
    public String defaultDriverClass() {
        return driverClass;
    }

    @Override
    public boolean supportsCatalogs() {
        return catalogs;
    }

    @Override
    public boolean supportsSchemas() {
        return schemas;
    }

    @Override
    public boolean supportsProcedures() {
        return procedures;
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new GenericJdbcDriver(driverClass);
    }
}
