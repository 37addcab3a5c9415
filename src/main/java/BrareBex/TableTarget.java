package BrareBex;

/**
 * The table that a copy writes to.
 */
public class TableTarget
{
	private final String name;

	public TableTarget(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
