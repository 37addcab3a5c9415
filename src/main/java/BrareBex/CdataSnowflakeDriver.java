package BrareBex;

/**
 * The JDBC driver of the CData Snowflake (cdata.jdbc.snowflake.SnowflakeDriver), loaded by class name when a connection asks for it.
 */
class CdataSnowflakeDriver extends AbstractJdbcDriver {
    @Override
    public String defaultDriverClass() {
        return "cdata.jdbc.snowflake.SnowflakeDriver";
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
        return new CdataSnowflakeDriver();
    }
}
