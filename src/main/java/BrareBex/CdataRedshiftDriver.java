package BrareBex;

/**
 * The JDBC driver of the CData Redshift (cdata.jdbc.redshift.RedshiftDriver), loaded by class name when a connection asks for it.
 */
class CdataRedshiftDriver extends GenericJdbcDriver {
    CdataRedshiftDriver() {
        super("cdata.jdbc.redshift.RedshiftDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataRedshiftDriver();
    }
}
