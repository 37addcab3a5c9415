package BrareBex;

/**
 * The JDBC driver of MySQL (com.mysql.jdbc.Driver), loaded by class name when a connection asks for it.
 */
class MysqlDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "com.mysql.jdbc.Driver";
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
        return new MysqlDriver();
    }
}
