package BrareBex;

/**
 * rsb:restrict: restricts who may run the script; the driver's scripts have no users, and no access check is made up here, so running it is an error.
 */
class RestrictKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("restrict", "rsb:restrict", "api:restrict", "arc:restrict");

  public RestrictKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    throw new ScriptException(getTagName(), getTagName() + " is not supported by this driver.", node);
  }
}
