package BrareBex;

/**
 * The JDBC driver of the CData Google BigQuery (cdata.jdbc.googlebigquery.GoogleBigQueryDriver), loaded by class name when a connection asks for it.
 */
class CdataBigQueryDriver extends GenericJdbcDriver {
    CdataBigQueryDriver() {
        super("cdata.jdbc.googlebigquery.GoogleBigQueryDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataBigQueryDriver();
    }
}
