package BrareBex;

/**
 * Creates the data sources of one driver.
 */
public interface DataSourceFactory {
  XaDataSource create(String connString, String driverName, String userName, String password) throws Exception;
}
