package BrareBex;

/**
 * The JDBC driver of the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver), loaded by class name when a connection asks for it.
 */
class JdbcOdbcDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "sun.jdbc.odbc.JdbcOdbcDriver";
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
        return new JdbcOdbcDriver();
    }
}
