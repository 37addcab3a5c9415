package BrareBex;

import java.util.List;

final class ConcatFlattenRule
  extends RuleBase
{
  public ConcatFlattenRule(RuleContext paramRuleContext, List<Exception> paramList)
  {
    super(RuleKind.ConcatFlatten, paramRuleContext, paramList);
  }
  
  public void apply(Request paramRequest, ExprBuilder paramExprBuilder)
  {
    new ConcatFlattener(null, this.errors).flatten((RequestDescriptor)paramRequest, this.context, paramExprBuilder);
  }
  
  protected boolean matchesTarget(Request paramRequest)
  {
    return matches(paramRequest);
  }
}
