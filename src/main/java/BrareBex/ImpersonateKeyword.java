package BrareBex;

/**
 * rsb:impersonate: runs its body as another user; the driver's scripts have no users, so running it is an error.
 */
class ImpersonateKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("impersonate", "rsb:impersonate", "api:impersonate", "arc:impersonate");

  public ImpersonateKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    throw new ScriptException(getTagName(), getTagName() + " is not supported by this driver.", node);
  }
}
