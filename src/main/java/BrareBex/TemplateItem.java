package BrareBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An item of a template: a named item whose values fall back to those of its parent item. Attributes named
 * "xmlns:prefix" declare the namespaces of the prefixes.
 */
class TemplateItem extends RowCursor
{
  private String name;
  private TemplateItem parent;

  TemplateItem(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setParent(TemplateItem parent)
  {
    this.parent = parent;
  }

  public void setValue(String name, String value)
  {
    setAttr(name, value);
  }

  public void clear()
  {
    clearAttr("*");
  }

  /** The values of the attribute here, else (with recurse) in the parent items; null if none has it. */
  public Vector getAttributeValues(String name, boolean recurse)
  {
    Vector values = getAttrValues(name);
    return values == null && recurse && parent != null ? parent.getAttributeValues(name, true) : values;
  }

  /**
   * The attribute names that match the pattern ("*", "prefix*", a name, or "@ns" for the names in the namespace
   * whose prefix or URI is ns), with (recurse) those of the parent items not found here.
   */
  public Vector getAttributeNames(String pattern, boolean recurse)
  {
    Vector result = new Vector();
    Hashtable namespaces = getNamespaces();
    Vector all = getNames(pattern.startsWith("@") ? "*" : pattern, true);
    for (int i = 0; i < all.size(); i++)
    {
      String n = (String)all.get(i);
      int colon = n.indexOf(':');
      String prefix = colon == -1 ? null : n.substring(0, colon);
      if (!pattern.startsWith("@") || (prefix != null && !prefix.equals("xmlns")
          && (prefix.equals(pattern.substring(1)) || pattern.substring(1).equals(namespaces.get(prefix)))))
        result.add(n);
    }
    if (recurse && parent != null)
    {
      Vector inherited = parent.getAttributeNames(pattern, true);
      for (int i = 0; i < inherited.size(); i++)
        if (getAttrValues((String)inherited.get(i)) == null)
          result.add(inherited.get(i));
    }
    return result;
  }

  /** The declared namespaces, prefix to URI, of this item and its parents. */
  public Hashtable getNamespaces()
  {
    Hashtable namespaces = parent == null ? new Hashtable() : parent.getNamespaces();
    Vector declared = getNames("xmlns:*", true);
    for (int i = 0; i < declared.size(); i++)
      namespaces.put(((String)declared.get(i)).substring(6), getAttr((String)declared.get(i)));
    return namespaces;
  }
}
