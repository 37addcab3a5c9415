package BrareBex;

/**
 * rsb:else: the body a condition keyword runs when its condition does not hold.
 */
class ElseKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("else", "rsb:else", "api:else", "arc:else");

  public ElseKeyword(TemplateElement node) throws TemplateException
  {
    super(node);
    checkParent(ParentRules.CONDITION);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    processChildren(v);
  }
}
