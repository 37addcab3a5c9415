package BrareBex;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A JDBC connection to a cache database (the target driver is loaded by class name), with the name of its provider
 * for log categories.
 */
public class DbConnection
{
  private final Connection connection;
  private final String providerName;

  public DbConnection(Connection connection, String providerName)
  {
    this.connection = connection;
    this.providerName = providerName;
  }

  public Connection getConnection()
  {
    return connection;
  }

  public String getProviderName()
  {
    return providerName;
  }

  public boolean isAutoCommit() throws SQLException
  {
    return connection.getAutoCommit();
  }
}
