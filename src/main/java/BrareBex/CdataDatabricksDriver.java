package BrareBex;

/**
 * The JDBC driver of the CData Databricks (cdata.jdbc.databricks.DatabricksDriver), loaded by class name when a connection asks for it.
 */
class CdataDatabricksDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.databricks.DatabricksDriver";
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
        return new CdataDatabricksDriver();
    }
}
