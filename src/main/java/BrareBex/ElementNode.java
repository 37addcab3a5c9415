/*
 * Models an element by name, prefix and namespace plus a Vector of ChildElement entries;
 * qualifiedName gives "x:item" for prefix "x" and name "item", or only the name when the prefix is
 * empty.
 */
package BrareBex;

import java.util.Vector;

public class ElementNode {

  public String name;
  public String prefix;
  public String namespace;
  public boolean mixed;
  public Vector children = new Vector();

  public ElementNode() {
    this("","","");
  }

  public ElementNode(String prx, String n, String ns) {
    name = n;
    namespace = ns;
    prefix = prx;
  }

  public String qualifiedName() {
    if (prefix.length() > 0) {
      return prefix + ":" + name;
    }
    return name;
  }

  public ChildElement addChild(String str, String tp) {
    ChildElement ce = new ChildElement(tp, str);
    children.add(ce);
    return ce;
  }

  /**
   * Searches newest first, so with duplicate names the last added child wins; returns null if none
   * match.
   */
  public ChildElement findChild(String n) {
    for (int i = children.size() - 1; i >= 0; i--) {
      ChildElement c = (ChildElement)children.get(i);
      if (c.getName().equals(n)) return c;
    }
    return null;
  }

}
