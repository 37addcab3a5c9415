package BrareBex;

/**
 * A keyword that runs its body if its condition holds, else its rsb:else child if it has one.
 */
abstract class ConditionTag extends KeywordTag implements ContainerTag
{
  private ElseKeyword otherwise;

  ConditionTag(TemplateElement node)
  {
    super(node);
  }

  protected abstract boolean test(ProcessContext v) throws EvalException;

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    if (test(v))
      processChildren(v);
    else if (otherwise != null)
      otherwise.process(v);
  }

  @Override
  public void addChild(TemplateElement child)
  {
    if (child.handler instanceof ElseKeyword)
    {
      node.removeChild(child);
      otherwise = (ElseKeyword)child.handler;
    }
  }

  /** The first value of the attribute the attr attribute names ("name" or "item.name"); null if it is not set. */
  protected String value(ProcessContext v) throws EvalException
  {
    return v.resolve(attribute("attr", true).evaluate(v));
  }
}
