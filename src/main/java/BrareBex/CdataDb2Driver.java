package BrareBex;

/**
 * The JDBC driver of the CData DB2 (cdata.jdbc.db2.DB2Driver), loaded by class name when a connection asks for it.
 */
class CdataDb2Driver extends GenericJdbcDriver {
    CdataDb2Driver() {
        super("cdata.jdbc.db2.DB2Driver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataDb2Driver();
    }
}
