package BrareBex;

/**
 * A named entry of a NamedEntryList: a schema name and the source of its metadata.
 */
final class ConfigEntry {
  public String name;
  public ConfigValue value;
}
