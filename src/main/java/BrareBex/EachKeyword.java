package BrareBex;

import java.util.Vector;

/**
 * rsb:each attr="[item.]name": runs its body once per value of the attribute, with _value, _index and _count
 * set in a scope of its own; rsb:continue goes on with the next value, rsb:break ends it.
 */
class EachKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("each", "rsb:each", "api:each", "arc:each");

  public EachKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    String ref = attribute("attr", true).evaluate(v);
    int dot = ref.indexOf('.');
    TemplateItem item = dot > 0 ? v.findItem(ref.substring(0, dot)) : v.getCurrentItem();
    if (item == null)
      throw new TemplateException(getTagName(), "The item " + ref.substring(0, dot) + " does not exist.", node);
    Vector values = item.getAttributeValues(ref.substring(dot + 1), true);
    if (values == null)
      return;
    TemplateItem scope = v.createScope(v.newScopeName("_each"));
    scope.setParent(v.getCurrentItem());
    scope.setValue("_count", "" + values.size());
    enumerate(v, scope, values.size(), i ->
    {
      scope.setValue("_index", "" + (i + 1));
      scope.setValue("_value", (String)values.get(i));
    }, false);
  }
}
