package BrareBex;

import java.util.Vector;

/**
 * rsb:push [item="name"]: hands the item (the current item if none is named), with the values it inherits
 * but the internal ones, to the output of the operation the template runs in, as a row.
 */
class PushKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("push", "rsb:push", "api:push", "arc:push");

  public PushKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    TemplateItem item = namedItem("item", v);
    ScriptContext script = v.getScript();
    if (script.getCallback() == null)
      throw new EvalException(getTagName(), "The operation has no output to push rows to.");
    RowCursor row = new RowCursor();
    Vector names = item.getAttributeNames("*", true);
    for (int i = 0; i < names.size(); i++)
    {
      String n = (String)names.get(i);
      Vector values = item.getAttributeValues(n, true);
      for (int j = 0; !n.startsWith("_") && values != null && j < values.size(); j++)
        row.appendAttr(n, (String)values.get(j));
    }
    script.getCallback().push(script, row);
  }
}
