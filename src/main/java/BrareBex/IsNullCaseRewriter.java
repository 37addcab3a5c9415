/*
 * Rewrites a one-argument ISNULL(x) call into a CASE expression. Its argument list holds an empty
 * leading slot, the test x IS NULL, and the literals 1 and 0.
 */
package BrareBex;

final class IsNullCaseRewriter
  implements ExpressionRewriter
{
  /**
   * These literal argument lists are built once and shared by every rewritten expression.
   */
  private static final FunctionArgs oneValue = new FunctionArgs(new LiteralValue(ValueType.NUMBER, "1"));
  private static final FunctionArgs zeroValue = new FunctionArgs(new LiteralValue(ValueType.NUMBER, "0"));
  private static final FunctionArgs nullValue = new FunctionArgs(LiteralValue.nullLiteral());
  
  public BaseStatement rewrite(SqlIdentifier paramSqlIdentifier)
    throws Exception
  {
    // The cast assumes canRewrite has already accepted the node.
    ConditionalExpression localConditionalExpression = (ConditionalExpression)paramSqlIdentifier;
    
    ExprList localExprList = new ExprList();
    
    ComparisonPredicate localBinaryExpression = new ComparisonPredicate((BaseStatement)localConditionalExpression.getArgs().get(0), Operator.IS, nullValue);
    
    localExprList.add(null);
    localExprList.add(localBinaryExpression);
    localExprList.add(oneValue);
    localExprList.add(zeroValue);
    // The alias is carried over only when the original expression is quoted.
    if (localConditionalExpression.isQuoted()) {
      return new ConditionalExpression("CASE", localConditionalExpression.getAlias(), localExprList);
    }
    return new ConditionalExpression("CASE", localExprList);
  }
  
  public boolean canRewrite(SqlIdentifier paramSqlIdentifier)
  {
    if (!(paramSqlIdentifier instanceof ConditionalExpression)) {
      return false;
    }
    ConditionalExpression localConditionalExpression = (ConditionalExpression)paramSqlIdentifier;
    // The name match ignores case and requires exactly one argument, so a two-argument ISNULL is
    // left unchanged.
    return (StringUtils.equalsIgnoreCase("ISNULL", localConditionalExpression.getName())) && (1 == localConditionalExpression.getArgs().size());
  }
}
