package BrareBex;

import java.util.Enumeration;

/**
 * The part of an enumeration that runs once, before its first item.
 */
class HeaderTag implements Processor
{
  static final TagNames NAME_SET =
    new TagNames("first", "rsb:first", "api:first", "arc:first");

  private final TemplateElement node;

  public HeaderTag(TemplateElement node)
  {
    this.node = node;
  }

  @Override
  public void process(ProcessContext context) throws EvalException
  {
    Enumeration children = node.getChildren().elements();
    while (children.hasMoreElements())
    {
      Object handler = ((TemplateElement)children.nextElement()).handler;
      if (handler != null)
        ((Processor)handler).process(context);
    }
  }
}
