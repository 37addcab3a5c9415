package BrareBex;

/**
 * rsb:invoke script="file": runs the script file with an input item of its other attributes and of its rsb:arg
 * children as the current item, then its own body with that item, holding what the script set, as the current item.
 * (With an op attribute it calls an operation instead: see CallKeyword.)
 */
class InvokeKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("invoke", "rsb:invoke", "api:invoke", "arc:invoke");

  public InvokeKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    TemplateElement root = TemplateReader.read(attribute("script", true).evaluate(v));
    TemplateItem input = makeInput(v, "script");
    v.setCurrentItem(input);
    try
    {
      TemplateReader.run(root, v);
      processBody(v);
    }
    finally
    {
      v.restoreCurrentItem();
    }
  }
}
