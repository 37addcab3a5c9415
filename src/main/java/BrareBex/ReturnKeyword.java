package BrareBex;

/**
 * rsb:return: ends the script.
 */
class ReturnKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("return", "rsb:return", "api:return", "arc:return");

  public ReturnKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    throw new ReturnException(getTagName(), "return");
  }
}
