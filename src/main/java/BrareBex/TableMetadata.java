package BrareBex;

/**
 * The columns of a table, by position and by name (any case).
 */
public class TableMetadata
{
  private final ColumnDefinition[] columns;

  public TableMetadata(ColumnDefinition[] columns)
  {
    this.columns = columns == null ? new ColumnDefinition[0] : columns;
  }

  public int getColumnCount()
  {
    return columns.length;
  }

  public ColumnDefinition getColumn(int index)
  {
    return columns[index];
  }

  public String getColumnName(int index)
  {
    return columns[index].getColumnName();
  }

  /** The position of the column of that name, or -1. */
  public int findColumn(String name, String tableName)
  {
    for (int i = 0; i < columns.length; i++)
    {
      if (columns[i].getColumnName().equalsIgnoreCase(name))
      {
        return i;
      }
    }
    return -1;
  }

  public boolean hasColumn(String name)
  {
    return findColumn(name, null) != -1;
  }

  /** The column of that name; a name the table does not have is an error. */
  public ColumnDefinition getColumn(String name) throws OAuthException
  {
    int index = findColumn(name, null);
    if (index == -1)
    {
      throw ExceptionFactory.create("Column {0} does not exist.", name);
    }
    return columns[index];
  }

  // ----- added for PseudoColumnVisitor: an attribute of a column ("IsPseudoColumn", ...) -----
  /** The attribute of the column of that name, or null; a name the table does not have is an error. */
  public String getColumnProperty(String name, String property) throws OAuthException
  {
    return getColumn(name).getOption(property);
  }
}
