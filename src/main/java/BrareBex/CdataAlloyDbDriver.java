package BrareBex;

/**
 * The JDBC driver of the CData AlloyDB (cdata.jdbc.alloydb.AlloyDBDriver), loaded by class name when a connection asks for it.
 */
class CdataAlloyDbDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.alloydb.AlloyDBDriver";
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
        return new CdataAlloyDbDriver();
    }
}
