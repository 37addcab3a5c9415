package BrareBex;

/**
 * A data source that DataSourceRegistry opens once per connection string, driver and user, and closes with the registry.
 */
public interface XaDataSource {
  void addProperty(DataSourceProperty property) throws Exception;

  void open() throws Exception;

  void close() throws Exception;
}
