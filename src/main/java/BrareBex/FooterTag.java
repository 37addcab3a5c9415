package BrareBex;

/**
 * The part of an enumeration that runs once, after its last item.
 */
class FooterTag implements Processor
{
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
