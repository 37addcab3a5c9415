package BrareBex;

/**
 * Builds the list of the columns of one table of a schema.
 */
final class FieldListBuilder
{
  private final ClientSession session;
  private String schema;
  private String table;
  private ColumnDefinition[] columns;

  FieldListBuilder(ClientSession session)
  {
    this.session = session;
  }

  public void setSchema(String schema)
  {
    this.schema = schema;
  }

  public void setTable(String table)
  {
    this.table = table;
  }

  public void setColumns(ColumnDefinition[] columns)
  {
    this.columns = columns;
  }

  /** The columns of the table (its name matched without regard to case); an error if it has none. */
  public FieldList<ColumnDefinition> build() throws OAuthException
  {
    FieldList<ColumnDefinition> fields = new FieldList<ColumnDefinition>();
    for (ColumnDefinition c : columns)
      if (table.equalsIgnoreCase(c.getTableName()))
        fields.add(c);
    if (fields.isEmpty())
      throw new OAuthException("fieldlist", LicenseExceptions.format("Table '{0}.{1}' doesn't exist", new Object[] { schema, table }));
    return fields;
  }
}
