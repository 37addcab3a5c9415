package BrareBex;

/**
 * A keyword added to the script language (KeywordRegistry): calls the operation registered for its name, as
 * rsb:call does, with an input item of all its attributes and rsb:arg children.
 */
class CustomKeyword extends CallKeyword
{
  public CustomKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected String getOperationName(ProcessContext v)
  {
    return KeywordRegistry.getCustomKeywords().get(node.getLocalName());
  }

  @Override
  protected String getOperationPrefix()
  {
    return null;
  }
}
