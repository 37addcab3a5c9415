package BrareBex;

import java.util.Enumeration;
import java.util.Vector;

/**
 * rsb:call op="name" [other attributes]: runs the operation of that name (in the operation the template runs
 * in) with an input item of the other attributes and of its rsb:arg children, then runs its body once per row the
 * operation returns, with the row's values, and _index, in a scope of its own. Made by rsb:invoke op="..."
 * (operation mode), the rows go to the output of the operation the template runs in, and the body runs once.
 */
class CallKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("call", "rsb:call", "api:call", "arc:call");
  private boolean operationMode;

  public CallKeyword(TemplateElement node)
  {
    super(node);
  }

  public void setOperationMode(boolean operationMode)
  {
    this.operationMode = operationMode;
  }

  /** The name of the operation: the value of the attribute whose name starts with "op". */
  protected String getOperationName(ProcessContext v) throws EvalException
  {
    Enumeration attrs = node.attributes.elements();
    while (attrs.hasMoreElements())
    {
      XmlAttribute attr = (XmlAttribute)attrs.nextElement();
      if (attr.getName().toLowerCase().startsWith("op"))
        return new TemplateExpression(attr.getValue(), node).evaluate(v);
    }
    throw new TemplateException(getTagName(), "Attribute op must be specified.", node);
  }

  /** The prefix of the attributes that are not input values (null: all are). */
  protected String getOperationPrefix()
  {
    return "op";
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    ScriptContext script = v.getScript();
    String name = getOperationName(v);
    TemplateItem input = makeInput(v, getOperationPrefix());
    Vector rows = script.query(new ScriptCall(script, script.scriptStack.peek(), name), input, null, null);
    if (operationMode)
    {
      if (script.getCallback() == null)
        throw new EvalException(getTagName(), "The operation has no output to push rows to.");
      for (int i = 0; i < rows.size(); i++)
        script.getCallback().push(script, (RowCursor)rows.get(i));
      processBody(v);
      return;
    }
    TemplateItem scope = v.createScope(v.newScopeName("_call"));
    scope.setParent(v.getCurrentItem());
    enumerate(v, scope, rows.size(), i ->
    {
      RowCursor row = (RowCursor)rows.get(i);
      scope.clear();
      Vector names = row.getNames("*", true);
      for (int j = 0; j < names.size(); j++)
      {
        Vector values = row.getAttrValues((String)names.get(j));
        for (int k = 0; k < values.size(); k++)
          scope.appendAttr((String)names.get(j), (String)values.get(k));
      }
      scope.setValue("_index", "" + (i + 1));
    }, true);
  }
}
