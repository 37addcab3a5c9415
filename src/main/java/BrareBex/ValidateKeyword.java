package BrareBex;

/**
 * rsb:validate attr="name" [desc="..."]: an error if the attribute has no value.
 */
class ValidateKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("validate", "rsb:validate", "api:validate", "arc:validate");

  public ValidateKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    String name = attribute("attr", true).evaluate(v);
    if (TextUtil.isEmpty(v.resolve(name)))
      throw new ScriptException(getTagName(), evaluate("desc", "The attribute " + name + " is required.", v), node);
  }
}
