package BrareBex;

/**
 * rsb:check attr="name": runs its body if the attribute has a value that is not empty.
 */
class CheckKeyword extends ConditionTag
{
  static final TagNames KEYWORD = new TagNames("check", "rsb:check", "api:check", "arc:check");

  public CheckKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected boolean test(ProcessContext v) throws EvalException
  {
    return !TextUtil.isEmpty(value(v));
  }
}
