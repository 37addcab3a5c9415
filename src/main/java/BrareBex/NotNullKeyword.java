package BrareBex;

/**
 * rsb:notnull attr="name": runs its body if the attribute is set.
 */
class NotNullKeyword extends ConditionTag
{
  static final TagNames KEYWORD = new TagNames("notnull", "rsb:notnull", "api:notnull", "arc:notnull");

  public NotNullKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected boolean test(ProcessContext v) throws EvalException
  {
    return value(v) != null;
  }
}
