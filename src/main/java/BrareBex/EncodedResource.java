/*
 * A table source backed by a subquery, optionally named by an alias. Its type and inner expression
 * come from the subquery, and it is empty when there is none.
 */
package BrareBex;

public final class EncodedResource extends SqlIdentifier 
	implements TableSource
{
	private final SubqueryExpression subquery;

    public EncodedResource(SubqueryExpression subquery)
    {
        super(null, null, false);
        this.subquery = subquery;
    }
	
	public EncodedResource(String p_sHasName, SubqueryExpression subquery)
	{
		// With this constructor the name counts as quoted whenever one is given.
		super(p_sHasName, p_sHasName, p_sHasName != null);
		this.subquery = subquery;
	}

	public EncodedResource(String p_sHasName, SubqueryExpression subquery, boolean isQuoted)
	{
		super(p_sHasName, p_sHasName, isQuoted);
		this.subquery = subquery;
	}
	
	@Override
	public BaseStatement getInnerExpression() 
	{
		return subquery;
	}
	
	@Override
	public Object clone()
	{
		// The clone shares the same subquery object and copies the remaining state through
		// copyFrom.
		EncodedResource copy = new EncodedResource(getAlias(), subquery, isQuoted());
		copy.copyFrom(this);
		return copy;
	}
	
	@Override
	public boolean matches(String sTableQualifier)
	{
		return false;
	}
	
	@Override
	public boolean hasInnerExpression()
	{
		return subquery != null ? true : false;
	}
	
	@Override
	public boolean isEmpty()
	{
		return subquery == null;
	}

	@Override
	public SqlValue getType() 
	{
		if (subquery != null)
			return subquery.getType();
		else
			return SqlValue.undetermined();
	}
}
