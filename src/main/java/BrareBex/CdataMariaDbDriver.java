package BrareBex;

/**
 * The JDBC driver of the CData MariaDB (cdata.jdbc.mariadb.MariaDBDriver), loaded by class name when a connection asks for it.
 */
class CdataMariaDbDriver extends GenericJdbcDriver {
    CdataMariaDbDriver() {
        super("cdata.jdbc.mariadb.MariaDBDriver", true, false, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataMariaDbDriver();
    }
}
