package BrareBex;

/**
 * Defines a tree node that carries a name.
 */
class NamedTreeNode extends XmlNode {

  public String name; /** name of the element */

  /**
   * Create a new named node instance.
   *
   * @param parent The parent node.
   * @param name The name of the new node.
   */
  NamedTreeNode(XmlNode parent, String name, int each, int n) {
    super(parent, null, null, null, each, n);
    this.name = name;
  }

  @Override
  public boolean isElement() {
    return false;
  }
}
