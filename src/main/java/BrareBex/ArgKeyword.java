package BrareBex;

/**
 * rsb:arg name="..." value="...": adds an input value to the call or invoke it is in (its current item).
 */
class ArgKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("arg", "rsb:arg", "api:arg", "arc:arg");

  public ArgKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    v.getCurrentItem().appendAttr(attribute("name", true).evaluate(v), evaluate("value", "", v));
  }
}
