package BrareBex;

/**
 * rsb:script: the top of a script; runs its body, which rsb:return ends.
 */
class ScriptKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("script", "rsb:script", "api:script", "arc:script");

  public ScriptKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    try
    {
      processChildren(v);
    }
    catch (ReturnException ended)
    {
    }
  }
}
