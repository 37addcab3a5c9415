/*
 * Caches opened data sources by driver, connection string and user, and builds them through
 * factories registered under driver names. getDataSource checks the cache, builds a source with
 * the named factory, adds the given properties, opens it and caches it only if it opens. close
 * closes and drops every cached source and forgets the drivers.
 */
package BrareBex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class DataSourceRegistry {
  private Hashtable<String, DataSourceFactory> drivers;
  
  private Hashtable<String, XaDataSource> dataSources = new Hashtable<String, XaDataSource>();
  
  public DataSourceRegistry() {
    this.drivers = new Hashtable<String, DataSourceFactory>();
  }
  
  /**
   * A later registration under the same name replaces the earlier factory.
   */
  public void registerDriver(String driverName, DataSourceFactory factory) {
    this.drivers.put(driverName, factory);
  }
  
  public XaDataSource getDataSource(String connString, String driverName, String userName, String password, List<DataSourceProperty> properties) throws OAuthException {
    // The password is not part of the key: driver drv, string db1 and user u give drv_db1_u for
    // any password.
    String key = cacheKey(connString, driverName, userName);
    // The lock is held through creation and open, so concurrent callers with one key get the same
    // instance.
    synchronized (this.dataSources) {
      if (this.dataSources.containsKey(key))
        return this.dataSources.get(key); 
      XaDataSource ds = createDataSource(connString, driverName, userName, password, properties);
      if (ds != null)
        try {
          // If open fails, the error is wrapped and rethrown and nothing is cached, so a later
          // call tries again.
          ds.open();
          this.dataSources.put(key, ds);
        } catch (Exception ex) {
          throw ErrorFactory.wrap((Throwable) ex);
        }  
      return ds;
    } 
  }
  
  /**
   * If one close throws, the loop stops and the remaining sources stay cached; drivers are cleared
   * only after every source has closed.
   */
  public void close() throws Exception {
    Enumeration enu = this.dataSources.keys();
    while (enu.hasMoreElements()) {
	  String key = (String) enu.nextElement();
      XaDataSource ds = this.dataSources.remove(key);
      ds.close();
    } 
    this.drivers.clear();
  }
  
  private XaDataSource createDataSource(String connString, String driverName, String userName, String password, List<DataSourceProperty> properties) throws OAuthException {
    XaDataSource dataSource = null;
    // An unregistered name leads to the Unable to load error; a failing factory or property
    // becomes the Unable to create error with the cause's message.
    if (this.drivers.containsKey(driverName)) {
        DataSourceFactory factory = this.drivers.get(driverName);
      try {
        dataSource = factory.create(connString, driverName, userName, password);
        if (properties != null)
          for (DataSourceProperty item : properties)
            dataSource.addProperty(item); 
      } catch (Exception ex) {
        throw ErrorFactory.create(new ErrorInfo("Unable to create data source with driver '" + driverName + "', " + TextUtil.getMessage(ex)));
      } 
    } 
    if (dataSource == null)
      throw ErrorFactory.create(new ErrorInfo("Unable to load the driver '" + driverName + "'. ")); 
    return dataSource;
  }
  
  private static String cacheKey(String connString, String driver, String userName) {
    return driver + "_" + connString + "_" + userName;
  }
}
