package BrareBex;

/**
 * The JDBC driver of the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver), loaded by class name when a connection asks for it.
 */
class JdbcOdbcDriver extends GenericJdbcDriver {
    JdbcOdbcDriver() {
        super("sun.jdbc.odbc.JdbcOdbcDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new JdbcOdbcDriver();
    }
}
