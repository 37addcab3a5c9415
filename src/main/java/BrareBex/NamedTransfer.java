/*
 * Statement that takes its name from the token after the leading one, parses any options that
 * follow, and carries that name through cloning.
 */
package BrareBex;

public class NamedTransfer extends SqlStatement
{
	private String name;

	public NamedTransfer(SqlTokenizer ts, QueryNode trans)
			throws Exception
	{
		super(trans);
		// skip the leading token; the following one holds the name
		ts.next();
		name = ts.next().text;
		
		OperationParser.parseOptions(this, ts);
	}

	private NamedTransfer(QueryNode trans)
	{
		super(trans);
	}

	@Override
	public void execute(ExecutionContext stmt)
			throws Exception
	{
	}

	public String getName()
	{
		return name;
	}

	@Override
	public Object clone()
	{
		// The private constructor leaves the name unset; copyFrom then fills it in from this
		// instance.
		NamedTransfer copy = new NamedTransfer(null);
		copy.copyFrom(this);

		return copy;
	}

	@Override
	protected void copyFrom(SqlStatement other)
	{
		super.copyFrom(other);
		name = ((NamedTransfer)other).name;
	}
}
