package BrareBex;

public class NamedTransfer extends TransferOperation
{
	private String name;

	public NamedTransfer(TokenStream ts, Transfer trans)
			throws Exception
	{
		super(trans);
		// skip the leading token; the following one holds the name
		ts.next();
		name = ts.next().text;
		
		OperationParser.parseOptions(this, ts);
	}

	private NamedTransfer(Transfer trans)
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
		NamedTransfer copy = new NamedTransfer(null);
		copy.copyFrom(this);

		return copy;
	}

	@Override
	protected void copyFrom(TransferOperation other)
	{
		super.copyFrom(other);
		name = ((NamedTransfer)other).name;
	}
}
