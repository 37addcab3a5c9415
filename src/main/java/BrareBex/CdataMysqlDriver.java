package BrareBex;

/**
 * The JDBC driver of the CData MySQL (cdata.jdbc.mysql.MySQLDriver), loaded by class name when a connection asks for it.
 */
class CdataMysqlDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.mysql.MySQLDriver";
    }

    @Override
    public boolean supportsCatalogs() {
        return true;
    }

    @Override
    public boolean supportsSchemas() {
        return false;
    }

    @Override
    public boolean supportsProcedures() {
        return true;
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataMysqlDriver();
    }
}
