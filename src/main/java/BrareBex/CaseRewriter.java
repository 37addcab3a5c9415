/*
 * Rewrites an IF conditional expression into a CASE expression with the same alias, a null first
 * and then the original arguments in their order.
 */
package BrareBex;

final class CaseRewriter implements ExpressionRewriter
{
	@Override
	public BaseStatement rewrite(SqlIdentifier e) throws Exception
	{
		ExprList<BaseStatement> elist = new ExprList<BaseStatement>();
		ConditionalExpression testOriginal = (ConditionalExpression) e;

		// The null takes position 0, so each IF argument moves up one position in the CASE
		// argument list.
		elist.add(null);

		for (BaseStatement ei : testOriginal.getArguments())
		{
			elist.add(ei);
		}

		return new ConditionalExpression("CASE", testOriginal.getAlias(), elist);
	}

	@Override
	public boolean canRewrite(SqlIdentifier e)
	{
		// The name test ignores case, so "if" and "If" also qualify.
		return (e instanceof ConditionalExpression && StringUtils.equalsIgnoreCase("IF", e.getName()));
	}
}
