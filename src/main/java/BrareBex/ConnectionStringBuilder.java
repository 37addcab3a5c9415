/*
 * Builds a normalized connection string. It starts from a table of default property values,
 * overlays the properties parsed from the caller's string, and emits every non-empty property as
 * key=value pairs joined by semicolons. Keys are lower-cased on both sides, so a caller's setting
 * replaces the default whatever its casing.
 */
package BrareBex;

import java.util.Enumeration;
import java.util.Hashtable;

public class ConnectionStringBuilder {
  /**
   * Returns an empty string only when every default and parsed value ends up empty.
   */
  public static String buildConnectionString(String connectionString) throws Exception {
    StringBuilder newConnectionString = new StringBuilder();
    //initialize the connection properties with defaults
    Hashtable connectionProperties = new Hashtable();
      // Keys are stored lower-case so that the overlay loop below, which also lower-cases, finds
      // and replaces them. A default with an empty value is a placeholder that is dropped from the
      // output unless the caller sets it.
      connectionProperties.put("AutoCache".toLowerCase(), "false");
      connectionProperties.put("BatchSize".toLowerCase(), "0");
      connectionProperties.put("BrowsableSchemas".toLowerCase(), "");
      connectionProperties.put("CacheConnection".toLowerCase(), "");
      connectionProperties.put("CacheDriver".toLowerCase(), "");
      // The %APPDATA% token is kept literally in these paths; nothing here expands it.
      connectionProperties.put("CacheLocation".toLowerCase(), "%APPDATA%\\ExampleSoft\\ADP Data Provider");
      connectionProperties.put("CacheMetadata".toLowerCase(), "false");
      connectionProperties.put("CacheTolerance".toLowerCase(), "600");
      connectionProperties.put("ConnectionLifeTime".toLowerCase(), "0");
      connectionProperties.put("ConnectOnOpen".toLowerCase(), "false");
      connectionProperties.put("FirewallPassword".toLowerCase(), "");
      connectionProperties.put("FirewallPort".toLowerCase(), "0");
      connectionProperties.put("FirewallServer".toLowerCase(), "");
      connectionProperties.put("FirewallType".toLowerCase(), "NONE");
      connectionProperties.put("FirewallUser".toLowerCase(), "");
      connectionProperties.put("IncludeCustomFields".toLowerCase(), "true");
      connectionProperties.put("InitiateOAuth".toLowerCase(), "OFF");
      connectionProperties.put("Location".toLowerCase(), "%APPDATA%\\ExampleSoft\\ADP Data Provider\\Schema");
      connectionProperties.put("Logfile".toLowerCase(), "");
      connectionProperties.put("LogModules".toLowerCase(), "");
      connectionProperties.put("MaskSensitiveData".toLowerCase(), "True");
      connectionProperties.put("MaxLogFileCount".toLowerCase(), "-1");
      connectionProperties.put("MaxLogFileSize".toLowerCase(), "100MB");
      connectionProperties.put("MaxRows".toLowerCase(), "-1");
      connectionProperties.put("MaxThreads".toLowerCase(), "5");
      connectionProperties.put("OAuthAccessToken".toLowerCase(), "");
      connectionProperties.put("OAuthClientId".toLowerCase(), "");
      connectionProperties.put("OAuthClientSecret".toLowerCase(), "");
      connectionProperties.put("OAuthExpiresIn".toLowerCase(), "");
      connectionProperties.put("OAuthRefreshToken".toLowerCase(), "");
      connectionProperties.put("OAuthSettingsLocation".toLowerCase(), "%APPDATA%\\ExampleSoft\\ADP Data Provider\\OAuthSettings.txt");
      connectionProperties.put("OAuthTokenTimestamp".toLowerCase(), "");
      connectionProperties.put("Offline".toLowerCase(), "false");
      connectionProperties.put("Other".toLowerCase(), "");
      connectionProperties.put("PageSize".toLowerCase(), "100");
      connectionProperties.put("PoolIdleTimeout".toLowerCase(), "60");
      connectionProperties.put("PoolMaxSize".toLowerCase(), "100");
      connectionProperties.put("PoolMinSize".toLowerCase(), "1");
      connectionProperties.put("PoolWaitTime".toLowerCase(), "60");
      connectionProperties.put("ProxyAuthScheme".toLowerCase(), "BASIC");
      connectionProperties.put("ProxyAutoDetect".toLowerCase(), "False");
      connectionProperties.put("ProxyExceptions".toLowerCase(), "");
      connectionProperties.put("ProxyPassword".toLowerCase(), "");
      connectionProperties.put("ProxyPort".toLowerCase(), "80");
      connectionProperties.put("ProxyServer".toLowerCase(), "");
      connectionProperties.put("ProxySSLType".toLowerCase(), "AUTO");
      connectionProperties.put("ProxyUser".toLowerCase(), "");
      connectionProperties.put("PseudoColumns".toLowerCase(), "");
      connectionProperties.put("Readonly".toLowerCase(), "false");
      connectionProperties.put("RowScanDepth".toLowerCase(), "100");
      connectionProperties.put("RTK".toLowerCase(), "");
      connectionProperties.put("SSLClientCert".toLowerCase(), "");
      connectionProperties.put("SSLClientCertPassword".toLowerCase(), "");
      connectionProperties.put("SSLClientCertType".toLowerCase(), "PFXFILE");
      connectionProperties.put("SSLServerCert".toLowerCase(), "");
      connectionProperties.put("Tables".toLowerCase(), "");
      connectionProperties.put("TestConnectionEndpoint".toLowerCase(), "workers");
      connectionProperties.put("Timeout".toLowerCase(), "60");
      connectionProperties.put("UseConnectionPooling".toLowerCase(), "False");
      connectionProperties.put("UsePayrollEndpoint".toLowerCase(), "false");
      connectionProperties.put("UserDefinedViews".toLowerCase(), "");
      connectionProperties.put("UseUAT".toLowerCase(), "false");
      connectionProperties.put("Verbosity".toLowerCase(), "1");
      connectionProperties.put("Views".toLowerCase(), "");
    // Parsed properties that have no default are still added, so unknown keys pass through to the
    // output.
    Hashtable parsedProperties = ConfigParser.parse(connectionString);
    //add the connection properties that were set
    Enumeration en = parsedProperties.keys();
    while(en.hasMoreElements()){
      String key = (String)en.nextElement();
      String value = (String)parsedProperties.get(key);
      // Parsed keys arrive in their own casing and are lower-cased on insert. For example,
      // PageSize=50 in the input replaces the pagesize default of 100 with 50.
      connectionProperties.put(key.toLowerCase(), value);
    }
    //dump all non-empty properties into a new connection string
    en = connectionProperties.keys();
    while(en.hasMoreElements()){
      String key = (String)en.nextElement();
      String value = (String)connectionProperties.get(key);
      // Setting a property to an empty value in the input removes even a non-empty default from
      // the output.
      if(null != value && 0 != value.length()) {
        // A separator is written before every pair except the first, so there is no trailing
        // semicolon. For example, pagesize=100 then timeout=60 gives pagesize=100;timeout=60.
        if(newConnectionString.length() > 0) {
          newConnectionString.append(";");
        }
        // Keys are emitted lower-case, not in the casing used by the input.
        newConnectionString.append(key).append("=").append(value);
      }
    }
    return newConnectionString.toString();
  }
}
