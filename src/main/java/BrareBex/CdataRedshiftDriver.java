package BrareBex;

/**
 * The JDBC driver of the CData Redshift (cdata.jdbc.redshift.RedshiftDriver), loaded by class name when a connection asks for it.
 */
class CdataRedshiftDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.redshift.RedshiftDriver";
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
        return new CdataRedshiftDriver();
    }
}
