package BrareBex;

/**
 * The JDBC driver of MySQL (com.mysql.jdbc.Driver), loaded by class name when a connection asks for it.
 */
class MysqlDriver extends GenericJdbcDriver {
    MysqlDriver() {
        super("com.mysql.jdbc.Driver", true, false, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new MysqlDriver();
    }
}
