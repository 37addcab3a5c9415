package BrareBex;

/**
 * Returns a fixed string value in the ResultSets for this column.
 */
public final class ConstantFunction extends ColumnFunction
{

	private final String	value;

	public ConstantFunction(String value)
	{
		this.value = value;
	}

	@Override
	public Object evaluate( ColumnRef context, ResultSet2 rs ) throws Exception
	{
		return value;
	}

	@Override
	public ResolvedType resolveType( ColumnRef context ) throws Exception
	{
		return null;
	}

	@Override
    public boolean isConstant() throws Exception {
	    return true;
	}
}
