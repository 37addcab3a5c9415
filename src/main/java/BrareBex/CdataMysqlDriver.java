package BrareBex;

/**
 * The JDBC driver of the CData MySQL (cdata.jdbc.mysql.MySQLDriver), loaded by class name when a connection asks for it.
 */
class CdataMysqlDriver extends GenericJdbcDriver {
    CdataMysqlDriver() {
        super("cdata.jdbc.mysql.MySQLDriver", true, false, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataMysqlDriver();
    }
}
