package BrareBex;

final class CaseRewriter implements ExpressionRewriter
{
	@Override
	public BaseStatement rewrite(Expression e) throws Exception
	{
		ExpressionList elist = new ExpressionList();
		HavingClause testOriginal = (HavingClause) e;

		elist.add(null);

		for (BaseStatement ei : testOriginal.getArguments())
		{
			elist.add(ei);
		}

		return new HavingClause("CASE", testOriginal.getLocation(), elist);
	}

	@Override
	public boolean canRewrite(Expression e)
	{
		return (e instanceof HavingClause && StringUtils.equalsIgnoreCase("IF", e.getName()));
	}
}
