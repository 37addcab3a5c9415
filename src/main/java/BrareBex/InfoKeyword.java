package BrareBex;

import java.util.Enumeration;

/**
 * rsb:info: the script's description; its attributes are set on the current item as the schema files name
 * them (info:title, info:description, ...; prefixed ones such as other:paths as they are).
 */
class InfoKeyword extends KeywordTag
{
  static final TagNames KEYWORD = new TagNames("info", "rsb:info", "api:info", "arc:info");

  public InfoKeyword(TemplateElement node)
  {
    super(node);
  }

  @Override
  protected void run(ProcessContext v) throws EvalException
  {
    Enumeration attrs = node.attributes.elements();
    while (attrs.hasMoreElements())
    {
      XmlAttribute attr = (XmlAttribute)attrs.nextElement();
      String prefix = attr.getPrefix();
      if (prefix.equals("xmlns"))
        continue;
      v.getCurrentItem().setValue((prefix.length() == 0 ? "info" : prefix) + ":" + attr.getName(), attr.getValue());
    }
  }
}
