package BrareBex;

/**
 * The JDBC driver of the CData AlloyDB (cdata.jdbc.alloydb.AlloyDBDriver), loaded by class name when a connection asks for it.
 */
class CdataAlloyDbDriver extends GenericJdbcDriver {
    CdataAlloyDbDriver() {
        super("cdata.jdbc.alloydb.AlloyDBDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataAlloyDbDriver();
    }
}
