package BrareBex;

/**
 * The JDBC driver of the CData Google BigQuery (cdata.jdbc.googlebigquery.GoogleBigQueryDriver), loaded by class name when a connection asks for it.
 */
class CdataBigQueryDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.googlebigquery.GoogleBigQueryDriver";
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
        return new CdataBigQueryDriver();
    }
}
