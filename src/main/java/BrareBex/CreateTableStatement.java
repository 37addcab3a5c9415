package BrareBex;

/**
 * CREATE TABLE table (columns) or CREATE TABLE table AS select.
 */
public class CreateTableStatement extends SqlStatement
{
	private ExprList<ColumnSpec> columns = new ExprList<ColumnSpec>();
	private SelectStatement select;

	/** @param table the table to create, or null when it is named later */
	public CreateTableStatement(Token table)
	{
		this.table = table;
	}

	public ExprList<ColumnSpec> getColumns()
	{
		return columns;
	}

	public void setColumns(ExprList<ColumnSpec> columns)
	{
		this.columns = columns;
	}

	/** The query whose rows fill the table, or null. */
	public SelectStatement getSelect()
	{
		return select;
	}

	public void setSelect(SelectStatement select)
	{
		this.select = select;
	}

	// ----- added for area sqlengine (LoadMemoryQuery) -----
	/** Names the table to create. */
	public void setTableName(String name)
	{
		this.table = new Token(null, null, name);
	}
}
