package BrareBex;

/**
 * rsb:throw code="..." desc="...": raises an error with that code and description.
 */
class ThrowKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("throw", "rsb:throw", "api:throw", "arc:throw");

  public ThrowKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    throw new ScriptException(evaluate("code", getTagName(), v), evaluate("desc", "", v), node);
  }
}
