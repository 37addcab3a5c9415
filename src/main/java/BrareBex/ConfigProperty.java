package BrareBex;

/**
 * A config property request: "Name=Value" sets the property, "Name" alone queries its value.
 */
public class ConfigProperty
{
  private final String name;
  private final String value;

  public ConfigProperty(String text)
  {
    if (text == null) {
      text = "";
    }
    int eq = text.indexOf('=');
    this.name = (eq < 0 ? text : text.substring(0, eq)).trim();
    this.value = eq < 0 ? null : text.substring(eq + 1).trim();
  }

  public String getName()
  {
    return this.name;
  }

  public boolean matchesName(String propertyName)
  {
    return this.name.equalsIgnoreCase(propertyName);
  }

  public boolean isQuery()
  {
    return this.value == null;
  }

  public String getStringValue()
  {
    return this.value == null ? "" : this.value;
  }

  public Object getObjectValue()
  {
    return this.value;
  }

  public boolean getBooleanValue()
  {
    String v = getStringValue();
    return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1") || v.equalsIgnoreCase("on");
  }

  public int getIntValue()
  {
    try {
      return Integer.parseInt(getStringValue());
    } catch (NumberFormatException e) {
      throw new DriverException(202, "Invalid integer value \"" + getStringValue() + "\" for config property \"" + this.name + "\".");
    }
  }
}
