package BrareBex;

/**
 * The JDBC driver of IBM DB2 (com.ibm.db2.jcc.DB2Driver), loaded by class name when a connection asks for it.
 */
class Db2Driver extends GenericJdbcDriver {
    Db2Driver() {
        super("com.ibm.db2.jcc.DB2Driver", false, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new Db2Driver();
    }
}
