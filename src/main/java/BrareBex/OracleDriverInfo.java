/*
 * Driver description that returns a fixed JDBC driver class name and creates new instances of
 * itself.
 */
package BrareBex;

class OracleDriverInfo extends OracleDriver
{
  @Override
  public String getDriverClassName()
  {
    return "oracle.jdbc.driver.OracleDriver";
  }

  @Override
  public AbstractJdbcDriver createDriver() {
    return new OracleDriverInfo();
  }
}
