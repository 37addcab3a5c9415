/*
 * Plain settings holder for a connection, with every option exposed as a public mutable field.
 * Defaults are fixed in the field initializers and the constructor. useCache and readOnly start
 * true. excludedTables starts as an empty array, while the other array fields start null.
 */
package BrareBex;

public final class ConnectionSettings
{
  public boolean useCache = true;
  public String[] searchPaths = null;

  public boolean readOnly = true;
  public boolean strictMode = false;

  public boolean verbose = false;
  public String[] excludedTables = new String[0];

  public boolean useSsl = false;
  public boolean autoCommit = false;
  public boolean trimValues = false;
  public String[] includedTables = null;

  public String serverName = null;
  public String userName = null;
  public String password = null;
  public String database = null;
  public String schema = null;
  public String[] columnFilters = null;
  public boolean logEnabled = false;
  public String[] logFilters = null;
  public boolean pooling = false;
  public boolean batching = false;
  /**
   * These mode constants are static but not final, so any code can reassign them. The constructor
   * copies MODE_DEFAULT into mode when each instance is built.
   */
  public static int MODE_DEFAULT = 0;
  public static int MODE_READ = 1;
  public static int MODE_WRITE = 2;
  public static int MODE_SCHEMA = 3;
  public static int MODE_FULL = 4;
  public int mode;
  public boolean cacheResults;
  public boolean retryOnFailure;
  public boolean promptForLogin;

  public ConnectionSettings()
  {
    this.mode = MODE_DEFAULT;
    this.cacheResults = false;
    this.retryOnFailure = false;
    // promptForLogin is the only flag the constructor turns on; cacheResults and retryOnFailure
    // stay false.
    this.promptForLogin = true;
  }
}
