package BrareBex;

/**
 * CREATE TABLE target AS SELECT * FROM source [WHERE condition]: a copy of a table's rows into a new table.
 */
public class TableCopy
{
	private final BaseStatement condition;
	private Token source;
	private TableTarget target;

	/** @param condition the rows to copy, or null for all of them */
	public TableCopy(BaseStatement condition)
	{
		this.condition = condition;
	}

	public BaseStatement getCondition()
	{
		return condition;
	}

	public Token getSource()
	{
		return source;
	}

	public void setSource(Token source)
	{
		this.source = source;
	}

	public TableTarget getTarget()
	{
		return target;
	}

	public void setTarget(TableTarget target)
	{
		this.target = target;
	}
}
