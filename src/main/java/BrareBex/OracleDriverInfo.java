package BrareBex;

class OracleDriverInfo extends JdbcDriverInfo
{
  @Override
  public String getDriverClassName()
  {
    return "oracle.jdbc.driver.OracleDriver";
  }

  @Override
  public AbstractJdbcDriver createDriverInstance() {
    return new OracleDriverInfo();
  }
}
