package BrareBex;

/**
 * rsb:render: renders the template's text output; the driver's script engine writes no text output, so running it is an error.
 */
class RenderKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("render", "rsb:render", "api:render", "arc:render");

  public RenderKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    throw new ScriptException(getTagName(), getTagName() + " is not supported by this driver.", node);
  }
}
