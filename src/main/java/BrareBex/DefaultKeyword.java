package BrareBex;

/**
 * rsb:default: the body a select runs when none of its cases matches.
 */
class DefaultKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("default", "rsb:default", "api:default", "arc:default");

  public DefaultKeyword(TemplateElement node) throws TemplateException
  {
    super(node);
    checkParent(ParentRules.DEFAULT);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    processChildren(v);
  }
}
