package BrareBex;

/**
 * A template attribute's value: text in which each [name] or [item.name] is replaced by that attribute's value.
 */
class TemplateExpression
{
  private final String text;
  private final TemplateElement node;

  TemplateExpression(String text, TemplateElement node)
  {
    this.text = text;
    this.node = node;
  }

  /** Whether the value depends on the items (it refers to an attribute); if not, it evaluates to its text. */
  public boolean isDynamic()
  {
    return text.indexOf('[') != -1;
  }

  public String evaluate(ProcessContext context) throws EvalException
  {
    StringBuilder out = new StringBuilder();
    int pos = 0;
    int open;
    while ((open = text.indexOf('[', pos)) != -1)
    {
      int close = text.indexOf(']', open);
      if (close == -1)
        throw new TemplateException("expression", "The expression " + text + " has no closing ].", node);
      String ref = text.substring(open + 1, close).trim();
      String value = context.resolve(ref);
      if (value == null)
        throw new TemplateException("expression", "The attribute " + ref + " does not exist.", node);
      out.append(text, pos, open).append(value);
      pos = close + 1;
    }
    return out.append(text.substring(pos)).toString();
  }
}
