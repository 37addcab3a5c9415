package BrareBex;

/**
 * A column that a LISTCOLUMNS operation adds to those of the schema file (for example the custom fields CF_*
 * found in the workers), with its other attributes ("other:update", "other:cftype", ...).
 */
public class SchemaColumn extends ColumnInfo
{
  public SchemaColumn(boolean key, String name, String dataType, String internalName, boolean readOnly, String label,
    String description)
  {
    super(name, null);
    this.key = key;
    this.dataType = dataType;
    this.internalName = internalName;
    this.readOnly = readOnly;
    this.label = label;
    this.description = description;
    this.columnType = "data";
  }

  public void setAttribute(String name, String value)
  {
    setProperty(name, value);
  }
}
