package BrareBex;

/**
 * rsb:continue: ends the current item of the enumeration it is in; the enumeration goes on with the next.
 */
class ContinueKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("continue", "rsb:continue", "api:continue", "arc:continue");

  public ContinueKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    throw new StopException(getTagName(), "continue");
  }
}
