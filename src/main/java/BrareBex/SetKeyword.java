package BrareBex;

/**
 * rsb:set attr="[item.]name" value="..." [item="item"]: sets the attribute of the item (the current item
 * if none is named; a named item that does not exist yet is made).
 */
class SetKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("set", "rsb:set", "api:set", "arc:set");

  public SetKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    String name = attribute("attr", true).evaluate(v);
    String itemName = evaluate("item", null, v);
    int dot = name.indexOf('.');
    if (itemName == null && dot > 0)
    {
      itemName = name.substring(0, dot);
      name = name.substring(dot + 1);
    }
    TemplateItem item = itemName == null ? v.getCurrentItem() : v.declareItem(itemName);
    item.setValue(name, evaluate("value", "", v));
  }
}
