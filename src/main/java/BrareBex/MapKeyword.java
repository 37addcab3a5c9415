package BrareBex;

import java.util.Vector;

/**
 * rsb:map to="item" [from="item"] [map="to1=from1;to2=from2"]: copies attributes from one item (the current
 * item if none is named) to another (made if it does not exist): those the map names, under their new names, else
 * all but the internal ones.
 */
class MapKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("map", "rsb:map", "api:map", "arc:map");

  public MapKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    TemplateItem from = namedItem("from", v);
    TemplateItem to = v.declareItem(attribute("to", true).evaluate(v));
    String map = evaluate("map", null, v);
    if (map == null)
    {
      Vector names = from.getAttributeNames("*", true);
      for (int i = 0; i < names.size(); i++)
        if (!((String)names.get(i)).startsWith("_"))
          copy(from, (String)names.get(i), to, (String)names.get(i));
      return;
    }
    String[] pairs = map.split(";");
    for (int i = 0; i < pairs.length; i++)
    {
      int eq = pairs[i].indexOf('=');
      if (pairs[i].trim().length() > 0)
        copy(from, pairs[i].substring(eq + 1).trim(), to, eq < 0 ? pairs[i].trim() : pairs[i].substring(0, eq).trim());
    }
  }

  private static void copy(TemplateItem from, String source, TemplateItem to, String target)
  {
    Vector values = from.getAttributeValues(source, true);
    for (int i = 0; values != null && i < values.size(); i++)
      if (i == 0)
        to.setAttr(target, (String)values.get(i));
      else
        to.appendAttr(target, (String)values.get(i));
  }
}
