package BrareBex;

/**
 * A definition's settings: its type code, its length, whether it may be null, and the mode, level and
 * variant that subclasses set.
 */
class Definition
{
	protected int type;
	protected int length;
	protected boolean nullable;
	protected int mode;
	protected int level;
	protected int variant;

	protected void configure(int type, int length, boolean nullable)
	{
		this.type = type;
		this.length = length;
		this.nullable = nullable;
	}
}
