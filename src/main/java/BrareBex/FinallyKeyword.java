package BrareBex;

/**
 * rsb:finally: the body a try runs after its own body, whether or not that raised an error.
 */
class FinallyKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("finally", "rsb:finally", "api:finally", "arc:finally");

  public FinallyKeyword(TemplateElement node) throws TemplateException
  {
    super(node);
    checkParent(ParentRules.TRY);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    processChildren(v);
  }
}
