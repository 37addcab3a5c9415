package BrareBex;

/**
 * The answer to COM_FIELD_LIST: the columns of a table.
 */
final class FieldListResult extends CommandResult
{
  final FieldList<ColumnDefinition> fields;

  FieldListResult(ClientSession session, FieldList<ColumnDefinition> fields)
  {
    super(session);
    this.fields = fields;
  }
}
