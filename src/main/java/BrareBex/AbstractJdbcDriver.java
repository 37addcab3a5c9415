/*
 * Maps a JDBC driver class name to a per-database driver description that loads the real
 * java.sql.Driver, opens connections and supplies the SQL dialect settings used to build queries.
 * A static registry, filled once in the static initializer and keyed by upper-cased names, is
 * consulted by forConnectionString. That method returns a fresh instance via createDriver, or a
 * generic wrapper for unknown names. Subclasses supply the default class name and the catalog,
 * schema and procedure flags. getSettings combines these with the quote pattern and parameter
 * marker into a lazily built SqlHandler, which formatQuery hands to SqlDatabase.
 */
package BrareBex;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public abstract class AbstractJdbcDriver {
    /**
     * Keys are upper-cased class names or aliases, so lookups in forConnectionString ignore case.
     * Hashtable synchronizes each access.
     */
    private static final Hashtable<String, AbstractJdbcDriver> driverRegistry = new Hashtable();
    /**
     * Shared prototypes; the registry holds these, and forConnectionString asks them for new
     * instances through createDriver rather than handing them out directly.
     */
    static final DerbyDriver derbyDriver = new DerbyDriver();

    static final CloudSqlDriver cloudSqlDriver = new CloudSqlDriver();
    static final SqlServerDriver sqlServerDriver = new SqlServerDriver();

    static final SqliteDriver sqliteDriver = new SqliteDriver();

    static final MysqlDriver mysqlDriver = new MysqlDriver();

    static final CdataMysqlDriver cdataMysqlDriver = new CdataMysqlDriver();

    static final OracleDriver oracleDriver = new OracleDriver();
    static final OracleDriver oracleDriverTwo = new OracleDriver("oracle.jdbc.OracleDriver");
    static final OracleDriver oracleDriverThree = new OracleDriver("oracle.jdbc.OracleDriver");

    static final OracleDriverInfo oracleDriverAlt = new OracleDriverInfo();
    static final JdbcOdbcDriver jdbcOdbcDriver = new JdbcOdbcDriver();
    static final PostgresDriver postgresDriver = new PostgresDriver();

    static final Db2Driver db2Driver = new Db2Driver();
    static final MariaDbDriver mariaDbDriver = new MariaDbDriver();

    static final CdataMariaDbDriver cdataMariaDbDriver = new CdataMariaDbDriver();

    static final OracleOciDriver oracleOciDriver = new OracleOciDriver();
    static final SingleStoreDriver singleStoreDriver = new SingleStoreDriver();
    /**
     * Built lazily by getSettings or replaced through setSettings.
     */
    private SqlHandler settings;
    private boolean opened = false;
    /**
     * Starts empty, and setExcludedTypes ignores null, so the field is never null.
     */
    private String[] excludedTypes = new String[0];
    private String driverClass;
    /**
     * When non-null, getDriverClassName returns this in place of driverClass.
     */
    private String driverClassOverride;

    /**
     * Loads the class named by getDriverClassName, through the given loader or through
     * Class.forName when loader is null, and delegates to Driver.connect. A null or empty
     * connection string fails at once with ConnectionException.
     */
    public Connection connect(String connectionString, ClassLoader loader, Properties properties) throws SQLException {
        if (null != connectionString && connectionString.length() > 0) {
            Driver drv = null;
            try {
                // Without a loader, instanceof guards the cast, so a class that is not a Driver
                // leaves drv null and is reported below. With a loader, the cast itself throws and
                // the catch reports it.
                if (loader == null) {
                    Object obj = Class.forName(getDriverClassName()).newInstance();
                    if (null != obj && obj instanceof Driver) {
                        drv = (Driver) obj;
                    }
                } else {
                    drv = (Driver) loader.loadClass(getDriverClassName()).newInstance();
                }
            } catch (Exception e) {
                // Any load, instantiation or cast failure is rethrown with the class name and the
                // cause's message.
                throw new ConnectionException(LicenseExceptions.format("Unable to load the appropriate driver [{0}]. Details: {1}", new Object[]{getDriverClassName(), e.getMessage()}));
            }

            try {
                if (null == drv) {
                    throw new ConnectionException(LicenseExceptions.format("Unable to load the appropriate driver [{0}]. Details: {1}", new Object[]{getDriverClassName(), "The driver class could not found."}));
                } else {
                    // TokenStoreFactory reaches the driver by reflection instead of as a
                    // connection property. The finally removes it from the caller's Properties
                    // even when injection fails, so connect never receives it and the caller's map
                    // is changed.
                    if (properties.containsKey("TokenStoreFactory")) {
                        try {
                            injectProperty(drv, "TokenStoreFactory", properties.get("TokenStoreFactory"));
                        } catch (Throwable t) {
                            throw new SQLException(t);
                        } finally {
                            properties.remove("TokenStoreFactory");
                        }
                    }

                    return drv.connect(connectionString, properties);
                }
            } catch (SQLException exc) {
                // Messages that echo the connection string get it replaced by a placeholder,
                // keeping SQLState, error code and cause. For example, 'bad url jdbc:x:1' for the
                // string 'jdbc:x:1' becomes 'bad url {Your Connection String}'.
                if (null != exc.getMessage() && exc.getMessage().contains(connectionString)) {
                    throw new SQLException(exc.getMessage().replace(connectionString, "{Your Connection String}"), exc.getSQLState(), exc.getErrorCode(), exc.getCause());
                } else {
                    throw exc;
                }
            }
        } else {
            throw new ConnectionException(LicenseExceptions.format("[{0}]: The connection string cannot be empty", new Object[]{this.getDriverClassName()}));
        }
    }

    /**
     * Fills driverClass from defaultDriverClass when it is null or empty, so setDriverClass("")
     * also reverts to the default. A non-null override wins, even an empty one.
     */
    public String getDriverClassName() {
        if (null == driverClass || driverClass.length() <= 0) {
            driverClass = defaultDriverClass();
        }

        if (excludedTypes.length > 0) {
        }

        if (null != driverClassOverride) {
            return driverClassOverride;
        } else {
            return driverClass;
        }
    }

    public void setDriverClass(String cn){
        driverClass = cn;
    }
    public void setDriverClassOverride(String cn) {
        driverClassOverride = cn;
    }
    /**
     * Fully qualified name of the java.sql.Driver to load when no class has been set.
     */
    public abstract String defaultDriverClass();
    public void setExcludedTypes(String[] v) {
        if (v != null) {
            this.excludedTypes = v;
        }

    }
    /**
     * Format pattern whose single %s receives the name; the default wraps it in double quotes.
     * Used by quoteValue and by the SqlHandler.
     */
    public String getQuotePattern() {
        return "\"%s\"";
    }
    /**
     * Hook for per-database value conversion; the default returns the value unchanged for every
     * sqlType.
     */
    public Object convertValue(Object value, int sqlType) throws SQLException {
        return value;
    }

    public int adjustLength(int length) {
        return length;
    }

    /**
     * A null mapper makes formatQuery fall back to the Sqlite dialect.
     */
    public SqlDialect getTypeMapper() {
        return null;
    }
    public abstract boolean supportsCatalogs();
    public abstract boolean supportsSchemas();
    public abstract boolean supportsProcedures();
    public boolean supportsTransactions() {
        return true;
    }
    public boolean supportsBatching() {
        return false;
    }
    public boolean supportsUnicode() {
        return false;
    }

    /**
     * Built once from the overridable quote pattern, parameter marker and capability flags, then
     * cached. Later changes to those overrides do not reach an existing instance unless
     * setSettings replaces it.
     */
    public SqlHandler getSettings() {
        if (this.settings == null) {
            this.settings = new SqlHandler(this.getQuotePattern(), getParameterMarker(), this.supportsCatalogs(), this.supportsSchemas(), this.supportsProcedures(), this.supportsBatching(), this.supportsUnicode(), false);
        }

        return this.settings;
    }
    public void setSettings(SqlHandler settings) {
        this.settings = settings;
    }
    public String getParameterMarker() {
        return "?";
    }
    public boolean isOpened() {
        return this.opened;
    }

    /**
     * Produces the instance that forConnectionString returns for a registered name.
     */
    public abstract AbstractJdbcDriver createDriver();

    /**
     * Resolves a driver name in order. One fixed alias, compared ignoring case, loads
     * core.SqlAndroidFactory reflectively. Any other name is upper-cased and looked up in the
     * registry. Unregistered names with the tested package prefix get a CdataGenericDriver, and
     * anything else a GenericJdbcDriver carrying the raw value.
     */
    public static AbstractJdbcDriver forConnectionString(String value) throws SQLException {
        AbstractJdbcDriver aux = null;
        if (!TextUtil.isNullOrEmpty(value) && TextUtil.equalsIgnoreCase(value, "cdata.android.sqlite")) {
            try {
                return (AbstractJdbcDriver)Class.forName("core.SqlAndroidFactory").newInstance();
            } catch (Exception e) {
                throw new ConnectionException(e.getMessage());
            }
        } else {
            // Upper-casing matches the keys built in the static block; for example,
            // 'org.sqlite.jdbc' finds the entry stored as 'ORG.SQLITE.JDBC'.
            AbstractJdbcDriver dri = (AbstractJdbcDriver)driverRegistry.get(value.toUpperCase());
            if (null != dri) {
                aux = dri.createDriver();
            } else if (value.startsWith("cdata.jdbc.")) {
                aux = new CdataGenericDriver(value);
            } else {
                aux = new GenericJdbcDriver(value);
            }

            return aux;
        }
    }

    /**
     * Picks a dialect builder from getTypeMapper, using Sqlite when there is none. It then
     * attaches this driver's SqlHandler and renders the query's statement.
     */
    public String formatQuery(SqlQuery context) throws Exception {
        SqlDatabase bld = null;
        if (this.getTypeMapper() == null) {
            bld = SqlDatabase.create("Sqlite");
        } else {
            bld = SqlDatabase.createWith(this.getTypeMapper());
        }

        bld.setHandler(this.getSettings());
        return bld.buildSql(context.getStatement());
    }

    public String quoteName(String name) throws Exception {
        // Oracle and Derby subclasses get the quoted name upper-cased, so with the default pattern
        // orders becomes "ORDERS"; every other driver keeps the case.
        return !(this instanceof OracleDriver) && !(this instanceof DerbyDriver) ? this.quoteValue(name) : this.quoteValue(name).toUpperCase();
    }
    public String describeTable(String catalogName, String objectName, List<String> columns, int[] types) throws Exception {
        return null;
    }

    public String getDefaultSchema() throws Exception {
        return null;
    }

    public String quoteValue(String name) {
        return String.format(this.getQuotePattern(), name);
    }

    /**
     * Looks up a public setTokenStoreFactory(Object) on the driver's class and invokes it with a
     * null receiver, which Method.invoke allows only for a static method. Names other than
     * TokenStoreFactory, and a null value or driver, are ignored.
     */
    public static void injectProperty(Driver driver, String name, Object value) throws Exception {
        if (null != value && null != driver) {
            if (TextUtil.equalsIgnoreCase(name, "TokenStoreFactory")) {
                Method methody = driver.getClass().getMethod("setTokenStoreFactory", new Class[]{Object.class});
                if (null != methody) {
                    methody.invoke((Object)null, value);
                }
            }

        }
    }

    static {
        // Registers each known class name or alias under its upper-cased form; several names, such
        // as the two Derby classes, share one prototype.
        driverRegistry.put("org.apache.derby.jdbc.EmbeddedDriver".toUpperCase(), derbyDriver);
        driverRegistry.put("org.apache.derby.jdbc.ClientDriver".toUpperCase(), derbyDriver);
        driverRegistry.put("com.google.cloud.sql.Driver".toUpperCase(), cloudSqlDriver);
        driverRegistry.put("com.amazon.redshift.jdbc.Driver".toUpperCase(), new RedshiftDriver());
        driverRegistry.put("net.sourceforge.jtds.jdbc.Driver".toUpperCase(), new JtdsDriverSpec());
        // A bare alias rather than a class name, resolved like any other key.
        driverRegistry.put("redshift".toUpperCase(), new RedshiftDriver());
        driverRegistry.put("cdata.jdbc.redshift.RedshiftDriver".toUpperCase(), new CdataRedshiftDriver());
        driverRegistry.put("com.microsoft.sqlserver.jdbc.SQLServerDriver".toUpperCase(), sqlServerDriver);
        driverRegistry.put("org.sqlite.JDBC".toUpperCase(), sqliteDriver);
        driverRegistry.put("com.mysql.jdbc.Driver".toUpperCase(), mysqlDriver);
        driverRegistry.put("cdata.jdbc.mysql.MySQLDriver".toUpperCase(), cdataMysqlDriver);
        driverRegistry.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriver);
        driverRegistry.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriverTwo);
        driverRegistry.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriverThree);
        driverRegistry.put("oracle.jdbc.driver.OracleDriver".toUpperCase(), oracleDriverAlt);
        driverRegistry.put("sun.jdbc.odbc.JdbcOdbcDriver".toUpperCase(), jdbcOdbcDriver);
        driverRegistry.put("org.postgresql.Driver".toUpperCase(), postgresDriver);
        driverRegistry.put("com.ibm.db2.jcc.DB2Driver".toUpperCase(), db2Driver);
        driverRegistry.put("org.mariadb.jdbc.Driver".toUpperCase(), mariaDbDriver);
        driverRegistry.put("cdata.jdbc.postgresql.PostgreSQLDriver".toUpperCase(), new CdataPostgresDriver());
        driverRegistry.put("cdata.jdbc.mariadb.MariaDBDriver".toUpperCase(), cdataMariaDbDriver);
        driverRegistry.put("cdata.jdbc.db2.DB2Driver".toUpperCase(), new CdataDb2Driver());
        driverRegistry.put("cdata.jdbc.singlestore.SingleStoreDriver".toUpperCase(), new SingleStoreDriver());
        driverRegistry.put("cdata.jdbc.oracleoci.OracleOciDriver".toUpperCase(), new OracleOciDriver());
        driverRegistry.put("cdata.jdbc.databricks.DatabricksDriver".toUpperCase(), new CdataDatabricksDriver());
        driverRegistry.put("cdata.jdbc.googlebigquery.GoogleBigQueryDriver".toUpperCase(), new CdataBigQueryDriver());
        driverRegistry.put("cdata.jdbc.snowflake.SnowflakeDriver".toUpperCase(), new CdataSnowflakeDriver());
        driverRegistry.put("cdata.jdbc.sql.SQLDriver".toUpperCase(), new CdataSqlDriver());
        driverRegistry.put("cdata.jdbc.alloydb.AlloyDBDriver".toUpperCase(), new CdataAlloyDbDriver());
    }
}
