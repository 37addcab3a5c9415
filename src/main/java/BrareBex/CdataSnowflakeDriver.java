package BrareBex;

/**
 * The JDBC driver of the CData Snowflake (cdata.jdbc.snowflake.SnowflakeDriver), loaded by class name when a connection asks for it.
 */
class CdataSnowflakeDriver extends GenericJdbcDriver {
    CdataSnowflakeDriver() {
        super("cdata.jdbc.snowflake.SnowflakeDriver", true, true, true);
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new CdataSnowflakeDriver();
    }
}
