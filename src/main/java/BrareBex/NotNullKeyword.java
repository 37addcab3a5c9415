package BrareBex;

/**
 * rsb:notnull attr="name": runs its body if the attribute is set, as rsb:exists does.
 */
class NotNullKeyword extends ExistsKeyword
{
  static final TagNames KEYWORD = new TagNames("notnull", "rsb:notnull", "api:notnull", "arc:notnull");

  public NotNullKeyword(TemplateElement node)
  {
    super(node);
  }
}
