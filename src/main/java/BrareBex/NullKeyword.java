package BrareBex;

/**
 * rsb:null attr="name": runs its body if the attribute is not set.
 */
class NullKeyword extends ConditionTag
{
  static final TagNames KEYWORD = new TagNames("null", "rsb:null", "api:null", "arc:null");

  public NullKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected boolean test(ProcessContext v) throws EvalException
  {
    return value(v) == null;
  }
}
