package BrareBex;

/**
 * The JDBC driver of the CData Databricks (cdata.jdbc.databricks.DatabricksDriver), loaded by class name when a connection asks for it.
 */
class CdataDatabricksDriver extends GenericJdbcDriver {
    CdataDatabricksDriver() {
        super("cdata.jdbc.databricks.DatabricksDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataDatabricksDriver();
    }
}
