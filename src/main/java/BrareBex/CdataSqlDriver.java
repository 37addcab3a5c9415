package BrareBex;

/**
 * The JDBC driver of the CData SQL Server (cdata.jdbc.sql.SQLDriver), loaded by class name when a connection asks for it.
 */
class CdataSqlDriver extends GenericJdbcDriver {
    CdataSqlDriver() {
        super("cdata.jdbc.sql.SQLDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataSqlDriver();
    }
}
