package BrareBex;

/**
 * rsb:notequals attr="name" value="text": runs its body if the attribute's value is not the text (or not set).
 */
class NotEqualsKeyword extends EqualsKeyword
{
  static final TagNames KEYWORD = new TagNames("notequals", "rsb:notequals", "api:notequals", "arc:notequals");

  public NotEqualsKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected boolean test(ProcessContext v) throws EvalException
  {
    return !super.test(v);
  }
}
