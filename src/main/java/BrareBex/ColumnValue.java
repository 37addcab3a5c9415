package BrareBex;

/**
 * A column's name and its value as text, with the type the value is given as ("" when none).
 */
public class ColumnValue
{
  private final String name;
  private final String value;
  private final String type;

  public ColumnValue(String name, String value, String type)
  {
    this.name = name;
    this.value = value;
    this.type = type;
  }

  public String getName()
  {
    return name;
  }

  public String getValue()
  {
    return value;
  }

  public String getType()
  {
    return type;
  }
}
