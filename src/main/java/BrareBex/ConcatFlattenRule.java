/*
 * Plugs the ConcatFlatten rule into the rule framework: it accepts whatever matches reports and
 * applies a new ConcatFlattener to the request.
 */
package BrareBex;

import java.util.List;

final class ConcatFlattenRule
  extends RuleBase
{
  public ConcatFlattenRule(RuleContext paramRuleContext, List<Exception> paramList)
  {
    super(RuleKind.ConcatFlatten, paramRuleContext, paramList);
  }
  
  public void apply(QueryNode paramRequest, RuleContext paramExprBuilder)
  {
    // The request must be a RequestDescriptor, or the cast throws.
    new ConcatFlattener(null, this.errors).flatten((RequestDescriptor)paramRequest, this.context, paramExprBuilder);
  }
  
  protected boolean accepts(QueryNode paramRequest)
  {
    return matches(paramRequest);
  }
}
