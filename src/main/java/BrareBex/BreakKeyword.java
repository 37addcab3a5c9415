package BrareBex;

/**
 * rsb:break: ends the enumeration it is in.
 */
class BreakKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("break", "rsb:break", "api:break", "arc:break");

  public BreakKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    throw new BreakException(getTagName(), "break");
  }
}
