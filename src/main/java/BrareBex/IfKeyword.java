package BrareBex;

/**
 * rsb:if exp="...": runs its body if the expression evaluates to true.
 */
class IfKeyword extends ConditionTag
{
  static final TagNames KEYWORD = new TagNames("if", "rsb:if", "api:if", "arc:if");

  public IfKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected boolean test(ProcessContext v) throws EvalException
  {
    return TextUtil.toBoolean(attribute("exp", true).evaluate(v), false);
  }
}
