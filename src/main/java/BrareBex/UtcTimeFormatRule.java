/*
 * Rewrites a call to UTC_TIME that has no arguments into FORMAT applied to SYSUTCDATETIME and the
 * string "hh:mm:ss". canRewrite checks both the expression type and the argument count, while
 * rewrite checks only the name and then casts, so rewrite expects canRewrite to have returned
 * true. The two argument objects are static and are shared by every rewritten expression.
 */
package BrareBex;

final class UtcTimeFormatRule implements ExpressionRewriter {
 
 private static final FunctionArgs timeFormat = new FunctionArgs(ValueType.STRING,"hh:mm:ss");
 private static final ConditionalExpression sysUtcTime = new ConditionalExpression("SYSUTCDATETIME", new ExprList());

 @Override
 public BaseStatement rewrite(final SqlIdentifier expr) throws Exception {
  
  if (!TextUtil.equalsIgnoreCase("UTC_TIME", expr.getName())) {
   // Any other name is returned unchanged.
   return expr;
  }
  
  ConditionalExpression candidate = (ConditionalExpression)expr;
  
  ExprList args = new ExprList();
  args.add(sysUtcTime);
  args.add(timeFormat);
  
  // A quoted expression keeps its alias on the new FORMAT call; otherwise none is set.
  if (expr.isQuoted()) {
   return new ConditionalExpression("FORMAT", candidate.getAlias(), args);
  } else {
   return new ConditionalExpression("FORMAT", args);
  }

 }


 @Override
 public boolean canRewrite(final SqlIdentifier expr) {
  if (!(expr instanceof ConditionalExpression)) {
   return false;
  }
    
  ConditionalExpression candidate = (ConditionalExpression)expr;
  return TextUtil.equalsIgnoreCase("UTC_TIME", candidate.getName()) && 0 == candidate.getArgs().size();
 }
}
