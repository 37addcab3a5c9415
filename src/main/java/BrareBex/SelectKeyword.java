package BrareBex;

import java.util.Enumeration;

/**
 * rsb:select value="...": runs the first of its rsb:case children whose pattern the value matches, else its
 * rsb:default child.
 */
class SelectKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("select", "rsb:select", "api:select", "arc:select");

  public SelectKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    String value = attribute("value", true).evaluate(v);
    Processor otherwise = null;
    Enumeration children = node.getChildren().elements();
    while (children.hasMoreElements())
    {
      Object handler = ((TemplateElement)children.nextElement()).handler;
      if (handler instanceof CaseMatcher && ((CaseMatcher)handler).matches(value, v))
      {
        ((CaseMatcher)handler).process(v);
        return;
      }
      if (handler instanceof DefaultKeyword)
        otherwise = (DefaultKeyword)handler;
    }
    if (otherwise != null)
      otherwise.process(v);
  }
}
