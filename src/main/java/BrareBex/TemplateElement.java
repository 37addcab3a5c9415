package BrareBex;

import java.util.Vector;

/**
 * An element of a template: its tag name, attributes (XmlAttribute), the line it starts on, its children and the
 * handler (the tag object) that runs it.
 */
public class TemplateElement implements ScriptElement
{
  public final Vector attributes = new Vector();
  public final int line;
  public Object handler;
  private final String tagName;
  private final TemplateElement parent;
  private final Vector children = new Vector();

  public TemplateElement(String tagName, TemplateElement parent, int line)
  {
    this.tagName = tagName;
    this.parent = parent;
    this.line = line;
    if (parent != null)
      parent.children.add(this);
  }

  public String getTagName()
  {
    return tagName;
  }

  /** The tag name as written, with its prefix (for example "rsb:set"). */
  public String getName()
  {
    return tagName;
  }

  /** The tag name without its prefix (for example "set"). */
  public String getLocalName()
  {
    return tagName.substring(tagName.indexOf(':') + 1);
  }

  /** What identifies the tag whatever prefix it is written with: its local name in lower case. */
  public String getTagId()
  {
    return getLocalName().toLowerCase();
  }

  public TemplateElement getParent()
  {
    return parent;
  }

  public Vector getChildren()
  {
    return children;
  }

  public void removeChild(TemplateElement child)
  {
    children.remove(child);
  }
}
