package BrareBex;

final class IsNullCaseRewriter
  implements ExpressionRewriter
{
  private static final ConnectionHandle oneValue = new ConnectionHandle(new ValueLiteral(ValueType.NUMBER, "1"));
  private static final ConnectionHandle zeroValue = new ConnectionHandle(new ValueLiteral(ValueType.NUMBER, "0"));
  private static final ConnectionHandle nullValue = new ConnectionHandle(ValueLiteral.nullLiteral());
  
  public BaseStatement rewrite(SqlIdentifier paramSqlIdentifier)
    throws Exception
  {
    ConditionalExpression localConditionalExpression = (ConditionalExpression)paramSqlIdentifier;
    
    ExprList localExprList = new ExprList();
    
    BinaryExpression localBinaryExpression = new BinaryExpression((BaseStatement)localConditionalExpression.getArgs().get(0), Operator.IS, nullValue);
    
    localExprList.add(null);
    localExprList.add(localBinaryExpression);
    localExprList.add(oneValue);
    localExprList.add(zeroValue);
    if (localConditionalExpression.isQuoted()) {
      return new ConditionalExpression("CASE", localConditionalExpression.getAlias(), localExprList);
    }
    return new ConditionalExpression("CASE", localExprList);
  }
  
  public boolean matches(SqlIdentifier paramSqlIdentifier)
  {
    if (!(paramSqlIdentifier instanceof ConditionalExpression)) {
      return false;
    }
    ConditionalExpression localConditionalExpression = (ConditionalExpression)paramSqlIdentifier;
    return (StringUtils.equalsIgnoreCase("ISNULL", localConditionalExpression.getName())) && (1 == localConditionalExpression.getArgs().size());
  }
}
