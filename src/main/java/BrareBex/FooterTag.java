package BrareBex;

/**
 * The part of an enumeration that runs once, after its last item.
 */
class FooterTag implements Processor
{
  static final TagNames NAME_SET =
    new TagNames("last", "rsb:last", "api:last", "arc:last");

  private final HeaderTag body;

  public FooterTag(TemplateElement node)
  {
    this.body = new HeaderTag(node);
  }

  @Override
  public void process(ProcessContext context) throws EvalException
  {
    body.process(context);
  }
}
