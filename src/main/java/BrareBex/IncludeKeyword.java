package BrareBex;

/**
 * rsb:include file="...": runs the script file in place, with the current items and scopes.
 */
class IncludeKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("include", "rsb:include", "api:include", "arc:include");

  public IncludeKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    TemplateReader.run(TemplateReader.read(attribute("file", true).evaluate(v)), v);
  }
}
