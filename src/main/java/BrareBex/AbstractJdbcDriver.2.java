package BrareBex;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public abstract class AbstractJdbcDriver {
   
   private static final Hashtable<String, AbstractJdbcDriver> driverRegistry = new Hashtable<String, AbstractJdbcDriver>();

   static final EmbeddedDerbyDriver derbyDriver = new EmbeddedDerbyDriver();
   static final CloudSqlDriver cloudSqlDriver = new CloudSqlDriver();

   static final SqlServerDriver sqlServerDriver = new SqlServerDriver();
   static final SqliteDriver sqliteDriver = new SqliteDriver();
   static final MySqlDriver mysqlDriver = new MySqlDriver();
   static final ConnectorMySqlDriver connectorMysqlDriver = new ConnectorMySqlDriver();
   static final OracleDriver oracleDriver = new OracleDriver();
   static final OracleDriver oracleDriverTwo = new OracleDriver("oracle.jdbc.OracleDriver");
   static final OracleDriver oracleDriverThree = new OracleDriver("oracle.jdbc.OracleDriver");
   static final OracleDriverInfo oracleDriverAlt = new OracleDriverInfo();
   static final JdbcOdbcDriver jdbcOdbcDriver = new JdbcOdbcDriver();
   static final PostgresDriver postgresDriver = new PostgresDriver();
   static final Db2Driver db2Driver = new Db2Driver();
   static final MariaDbDriver mariaDbDriver = new MariaDbDriver();
   static final ConnectorMariaDbDriver connectorMariaDbDriver = new ConnectorMariaDbDriver();
   static final ConnectorOracleOciDriver oracleOciDriver = new ConnectorOracleOciDriver();
   static final ConnectorSingleStoreDriver singleStoreDriver = new ConnectorSingleStoreDriver();

   static {
      driverRegistry.put("org.apache.derby.jdbc.EmbeddedDriver".toUpperCase(), derbyDriver);
      driverRegistry.put("org.apache.derby.jdbc.ClientDriver".toUpperCase(), derbyDriver);
      driverRegistry.put("com.google.cloud.sql.Driver".toUpperCase(), cloudSqlDriver);
      driverRegistry.put("com.amazon.redshift.jdbc.Driver".toUpperCase(), new AmazonRedshiftDriver());
      driverRegistry.put("net.sourceforge.jtds.jdbc.Driver".toUpperCase(), new JtdsDriverSpec());
      driverRegistry.put("redshift".toUpperCase(), new AmazonRedshiftDriver());
     
      driverRegistry.put("cdata.jdbc.redshift.RedshiftDriver".toUpperCase(), new ConnectorRedshiftDriver());


      driverRegistry.put("com.microsoft.sqlserver.jdbc.SQLServerDriver".toUpperCase(), sqlServerDriver);
      driverRegistry.put("org.sqlite.JDBC".toUpperCase(), sqliteDriver);
      driverRegistry.put("com.mysql.jdbc.Driver".toUpperCase(), mysqlDriver);
      driverRegistry.put("cdata.jdbc.mysql.MySQLDriver".toUpperCase(), connectorMysqlDriver);
      driverRegistry.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriver);
      driverRegistry.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriverTwo);
      driverRegistry.put("oracle.jdbc.OracleDriver".toUpperCase(), oracleDriverThree);
      driverRegistry.put("oracle.jdbc.driver.OracleDriver".toUpperCase(), oracleDriverAlt);
      driverRegistry.put("sun.jdbc.odbc.JdbcOdbcDriver".toUpperCase(), jdbcOdbcDriver);
      driverRegistry.put("org.postgresql.Driver".toUpperCase(), postgresDriver);
      driverRegistry.put("com.ibm.db2.jcc.DB2Driver".toUpperCase(), db2Driver);
      driverRegistry.put("org.mariadb.jdbc.Driver".toUpperCase(), mariaDbDriver);
      driverRegistry.put("cdata.jdbc.postgresql.PostgreSQLDriver".toUpperCase(), new ConnectorPostgresDriver());
      driverRegistry.put("cdata.jdbc.mariadb.MariaDBDriver".toUpperCase(), connectorMariaDbDriver);
      driverRegistry.put("cdata.jdbc.db2.DB2Driver".toUpperCase(), new ConnectorDb2Driver());
      driverRegistry.put("cdata.jdbc.singlestore.SingleStoreDriver".toUpperCase(), new ConnectorSingleStoreDriver());
      driverRegistry.put("cdata.jdbc.oracleoci.OracleOciDriver".toUpperCase(), new ConnectorOracleOciDriver());
      driverRegistry.put("cdata.jdbc.databricks.DatabricksDriver".toUpperCase(), new ConnectorDatabricksDriver());
      driverRegistry.put("cdata.jdbc.googlebigquery.GoogleBigQueryDriver".toUpperCase(), new ConnectorBigQueryDriver());
      driverRegistry.put("cdata.jdbc.snowflake.SnowflakeDriver".toUpperCase(), new ConnectorSnowflakeDriver());
      driverRegistry.put("cdata.jdbc.sql.SQLDriver".toUpperCase(), new ConnectorSqlDriver());
      driverRegistry.put("cdata.jdbc.alloydb.AlloyDBDriver".toUpperCase(), new ConnectorAlloyDbDriver());
   }   

   private ConnectionSettings3 settings;

   private boolean opened = false;

   private String[] excludedTypes = new String[0];

   private String driverClass;
   private String driverClassOverride;

   public Connection connect(String connString, ClassLoader classLoader, Properties properties) throws SQLException {
      if (connString != null && connString.length() > 0) {
         Driver driver = null;
            try {

               if (classLoader == null) {
                  Object obj = Class.forName(getDriverClassName()).newInstance();
                  if (obj != null && (obj instanceof Driver)) {
                     driver = (java.sql.Driver) obj;
                  }
               } else {
                  // Call the driver using the classLoader provided.
                  driver = (Driver) classLoader.loadClass(getDriverClassName()).newInstance();
               }
         } catch (Exception e) {
            throw new DriverLoadException(LicenseExceptions.format("Unable to load the appropriate driver [{0}]. Details: {1}", getDriverClassName(), e.getMessage()));
         }

         try {
            if (driver == null) {
               throw new DriverLoadException(LicenseExceptions.format("Unable to load the appropriate driver [{0}]. Details: {1}", getDriverClassName(),"The driver class could not found."));
            } else {

               if (properties.containsKey("TokenStoreFactory")) {
                  try {
                     
                     AbstractJdbcDriver.injectProperty(driver, "TokenStoreFactory", properties.get("TokenStoreFactory"));

                  } catch (Throwable error) {
                     throw new SQLException(error);
                  } finally {
                     properties.remove("TokenStoreFactory");
                  }
               }
               
               return driver.connect(connString, properties);

            }
         } catch (java.sql.SQLException e) {
            // Replace the connection string markers in this string.
            if (null != e.getMessage() && e.getMessage().contains(connString)) {
               throw new SQLException(e.getMessage().replace(connString, "{Your Connection String}"), e.getSQLState(), e.getErrorCode(), e.getCause());
            } else {
               throw e;
            }
         }
      }
      throw new DriverLoadException(LicenseExceptions.format("[{0}]: The connection string cannot be empty", getDriverClassName()));
   }

   public String getDriverClassName() {
      if (driverClass == null || driverClass.length() <= 0) {
         driverClass = defaultDriverClass();
      } 
      if (excludedTypes.length > 0) {
         
      }
      if (driverClassOverride != null)
         return driverClassOverride;
      return driverClass;
   }

   public void setDriverClass(String className) {
      driverClass = className;
   }

   public void setDriverClassOverride(String className) {
      driverClassOverride = className;
   }
 
   public abstract String defaultDriverClass();

   public void setExcludedTypes(String[] excludedTypes) {
      if (excludedTypes != null) {
         this.excludedTypes = excludedTypes;
      }
   }

   public String getQuotePattern() {
      return "\"%s\"";
   }

   public Object convertValue(Object value, int forType) throws SQLException {
      return value;
   }

   public int adjustLength(int jsonTypeId) {
      return jsonTypeId;
   }

   public SqlDialect getTypeMapper() {
      return null;
   }

   // These three methods indicate the abilities of the database implementation.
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

   public ConnectionSettings3 getSettings() {
      if (settings == null) {
         settings = new ConnectionSettings3(getQuotePattern(), getParameterMarker(), supportsCatalogs(), supportsSchemas(), supportsProcedures(), supportsBatching(), supportsUnicode(),
               false);
      }
      return settings;
   }

   public void setSettings(ConnectionSettings3 dmc) {
      settings = dmc;
   }

   public String getParameterMarker() {
      return "?";
   }

   public boolean isOpened() {
      return opened;
   }

   public abstract AbstractJdbcDriver createDriver();

   public static AbstractJdbcDriver forConnectionString(String connStr) throws SQLException {
      AbstractJdbcDriver driver = null;
      if (!TextUtil.isNullOrEmpty(connStr) && TextUtil.equalsIgnoreCase(connStr,"cdata.android.sqlite")) {
         try {
            return (AbstractJdbcDriver) Class.forName("core.SqlAndroidFactory").newInstance();
         } catch (Exception e) {
            throw new DriverLoadException(e.getMessage());
         }
      } else if ((driver = driverRegistry.get(connStr.toUpperCase())) != null) {
         driver = driver.createDriver();
      } else if (connStr.startsWith("cdata.jdbc.")) {
         driver = new ConnectorJdbcDriver(connStr);
      } else {
         driver = new GenericJdbcDriver(connStr);
      }
      return (AbstractJdbcDriver) driver;
   }

   public String formatQuery(QueryStatement query) throws Exception {

      SqlDatabase db;
      if (this.getTypeMapper() == null)
         db = SqlDatabase.create("Sqlite");
      else
         db = SqlDatabase.createWith(this.getTypeMapper());
      db.setHandler(getSettings());
      String outputstring = db.render(query.getBody());
      return outputstring;
   }

   public String quoteName(String name) throws Exception {
      if ((this instanceof OracleDriver) || (this instanceof EmbeddedDerbyDriver))
         return quoteValue(name).toUpperCase();
      else
         return quoteValue(name);
   }

   public String describeTable(String catalogName, String schemaName, List<String> columns, int[] colTypes) throws Exception {
      return null;
   }

   public String getDefaultSchema() throws Exception {
      return null;
   }

   public String quoteValue(String value) {
      return String.format(getQuotePattern(), value);
   }

   public static void injectProperty(Driver driverObject, String propertyName, Object propertyValue) throws Exception {
		
		//If they didn't ask us to do anything, don't do anything.
		if(null == propertyValue || null == driverObject)
			return;
		
		if (TextUtil.equalsIgnoreCase(propertyName, "TokenStoreFactory")) {
			Method meth = driverObject.getClass()
				.getMethod("setTokenStoreFactory", Object.class);

			if (null != meth)
				meth.invoke(null, propertyValue);

		}
	}
   
}
