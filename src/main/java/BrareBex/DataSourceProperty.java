package BrareBex;

/**
 * A name and value set on a data source after it is created.
 */
public class DataSourceProperty {
  private final String name;
  private final String value;

  public DataSourceProperty(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
