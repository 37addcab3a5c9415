package BrareBex;

/**
 * The columns of a query's result (resultColumns) and, once a ResultContext has mapped them, the columns the
 * result shows instead (customColumns, by the names of result columns; null: the result's own columns).
 */
public class ColumnMapping
{
	public final SqlQuery query;
	public final ColumnDefinition[] resultColumns;
	public ColumnDefinition[] customColumns;

	public ColumnMapping(SqlQuery query, ColumnDefinition[] resultColumns)
	{
		this.query = query;
		this.resultColumns = resultColumns;
	}
}
