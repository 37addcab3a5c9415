package BrareBex;

/**
 * The JDBC driver of IBM DB2 (com.ibm.db2.jcc.DB2Driver), loaded by class name when a connection asks for it.
 */
class Db2Driver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "com.ibm.db2.jcc.DB2Driver";
    }

    @Override
    public boolean supportsCatalogs() {
        return false;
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
        return new Db2Driver();
    }
}
