package BrareBex;

/**
 * rsb:exists attr="name": runs its body if the attribute is set.
 */
class ExistsKeyword extends ConditionTag
{
  static final TagNames KEYWORD = new TagNames("exists", "rsb:exists", "api:exists", "arc:exists");

  public ExistsKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected boolean test(ProcessContext v) throws EvalException
  {
    return value(v) != null;
  }
}
