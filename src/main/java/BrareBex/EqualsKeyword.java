package BrareBex;

/**
 * rsb:equals attr="name" value="text": runs its body if the attribute's value is the text.
 */
class EqualsKeyword extends ConditionTag
{
  static final TagNames KEYWORD = new TagNames("equals", "rsb:equals", "api:equals", "arc:equals");

  public EqualsKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected boolean test(ProcessContext v) throws EvalException
  {
    String value = value(v);
    return value != null && value.equals(attribute("value", true).evaluate(v));
  }
}
