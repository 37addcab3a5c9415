package BrareBex;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The MessageTree class stores a tree of nodes for a block.
 * 
 */
public class MessageTree
{
  private String name = "";
  private MessageTree parent = null;
  private Vector<MessageTree> children = null;
  private Hashtable<String, Integer> counts = new Hashtable<String, Integer>();
  private Hashtable<String, Integer> seen = new Hashtable<String, Integer>();
  private Vector<TreeNode> entries = null;
  private TreeNode first = null;
  private TreeNode last = null;
  private boolean caseSensitive = true;

  /**
   * Constructs a new instance.
   * 
   * @param caseSensitive
   *          a boolean indicating case-sensitivity
   */
  public MessageTree(boolean caseSensitive)
  {
    this(caseSensitive, null);
  }

  /**
   * Constructs a new instance.
   * 
   * @param caseSensitive
   *          a boolean indicating case-sensitivity
   * @param counts
   *          the counts
   */
  private MessageTree(boolean caseSensitive, Hashtable<String, Integer> counts)
  {
    this.caseSensitive = caseSensitive;
    if(counts != null)
      this.counts = counts;
  }

  /**
   * Returns the parent.
   * 
   * @return the parent value
   */
  public MessageTree getParent()
  {
    return parent;
  }

  /**
   * Sets the parent.
   * 
   * @param parent
   *          the parent value
   */
  public void setParent(MessageTree parent)
  {
    this.parent = parent;
  }

  /**
   * Returns the hasChildren value.
   * 
   * @return the hasChildren value
   */
  public boolean hasChildren()
  {
    return children != null;
  }

  /**
   * Builds a MessageTree from a child entry.
   * 
   * @param name
   *          the name of entry
   * @param parentPath
   *          the value of the child's root node
   * @return a new MessageTree instance
   */
  public MessageTree addChild(String name, String parentPath)
  {
    MessageTree child = new MessageTree(caseSensitive, counts);
    child.first = new TreeNode(name, parentPath);
    child.setName(name);
    child.setParent(this);
    if(children == null)
      children = new Vector<MessageTree>();
    children.add(child);
    return child;
  }

  /**
   * Returns the children.
   * 
   * @return the children value
   */
  public Vector<MessageTree> getChildren()
  {
    return children;
  }

  /**
   * Returns the name of this block.
   * 
   * @return the name value
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the name.
   * 
   * @param name
   *          the name value
   */
  public void setName(String name)
  {
    this.name = name;
  }

  /**
   * Returns the counts.
   * 
   * @return the counts value
   */
  public Hashtable<String, Integer> getCounts()
  {
    return counts;
  }

  /**
   * Returns the count of entries at this depth.
   * 
   * @return the size value
   */
  public int size()
  {
    return entries == null ? 0 : entries.size();
  }

  /**
   * Returns the root node of this block.
   * 
   * @return the first value
   */
  public TreeNode getFirst()
  {
    return first;
  }

  /**
   * Returns the entries at this depth.
   * 
   * @return the entries value
   */
  public Vector<TreeNode> getEntries()
  {
    return entries;
  }

  /**
   * Returns the nth entry in the entries.
   * 
   * @param nth
   *          the index
   * @return the entry value
   */
  public TreeNode getEntry(int nth) throws OAuthException
  {
    return entries.get(nth);
  }

  /**
   * Adds an attribute to the current node and its ancestors, or to the root
   * node when there is no current node.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   */
  public void update(String name, String value) throws OAuthException
  {
    if(last != null)
    {
      last.addAttribute(name, value);
      TreeNode node = last.getParent();
      while(node != null)
      {
        node.addAttribute(name, value);
        node = node.getParent();
      }
    }
    else if(first != null)
    {
      first.addAttribute(name, value);
    }
  }

  /**
   * Appends a node at this block depth.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   */
  public void push(String name, String value) throws OAuthException
  {
    int count = 0;
    if(counts.containsKey(name))
      count = counts.get(name).intValue();
    else
      counts.put(name, new Integer(count));
    if(seen.containsKey(name) && count <= seen.get(name).intValue())
    {
      if(seen.get(name).intValue() == 0)
      {
        if(updateMatching(entries, name))
        {
          MessageTree parent = getParent();
          if(parent != null)
            updateMatching(parent.getEntries(), name);
          count = 2;
          counts.put(name, new Integer(count));
          seen.put(name, new Integer(count));
        }
      }
      else
      {
        if(last == null || last.hasChildNamed(name))
        {
          count = 2;
          counts.put(name, new Integer(count));
          seen.put(name, new Integer(count));
        }
      }
    }
    else
      seen.put(name, new Integer(count));
    if(last != null && seen.containsKey(last.getName()))
    {
      if(seen.get(last.getName()).intValue() == 0)
      {
        counts.put(last.getName(), new Integer(1));
        seen.put(last.getName(), new Integer(1));
      }
    }
    TreeNode match = new TreeNode(name, value);
    if(count == 2)
    {
      match.openElement(name, caseSensitive);
      match.writeValue(value);
    }
    if(last == null)
    {
      if(entries == null)
        entries = new Vector<TreeNode>();
      entries.add(match);
      last = match;
    }
    else
    {
      last.addChild(match);
      match.setParent(last);
      if(!last.isOpen())
      {
        last.openElement(last.getName(), caseSensitive);
        last.writeValue(last.getValue());
        if(last.hasAttributes())
        {
          Object[] objNames = last.getAttrNames().toArray(new String[0]);
          String[] attrNames = (String[]) ((String[]) objNames).clone();
          Object[] objValues = last.getAttrValues().toArray(new String[0]);
          String[] attrValues = (String[]) ((String[]) objValues).clone();
          last.clearAttributes();
          for(int i = 0; i < attrNames.length; i++)
            last.addAttribute(attrNames[i], attrValues[i]);
        }
      }
      last.writeValue(value);
      TreeNode node = last.getParent();
      while(node != null)
      {
        node.writeValue(value);
        node = node.getParent();
      }
      last = match;
    }
  }

  /**
   * Closes the current node and moves up to its parent.
   * 
   * @param name
   *          the name
   * @param value
   *          the value
   */
  public void pop(String name, String value) throws OAuthException
  {
    if(last == null)
      return;
    last.appendValue(value);
    TreeNode node = last.getParent();
    while(node != null)
    {
      node.appendValue(value);
      node.closeElement();
      node = node.getParent();
    }
    last = last.getParent();
  }

  public void reset() throws OAuthException
  {
    parent = null;
    seen.clear();
    last = null;
    if(children != null)
    {
      for(MessageTree child : children)
        child.reset();
      children.clear();
      children = null;
    }
    if(entries != null)
    {
      for(TreeNode entry : entries)
        entry.reset();
      entries.clear();
      entries = null;
    }
  }

  /**
   * Clears all data for this tree.
   * 
   */
  public void clearAll() throws OAuthException
  {
    reset();
    counts.clear();
  }

  /**
   * Updates the node which match the path of specified name
   * 
   * @param nodes
   *          the nodes to search
   * @param path
   *          the name of node
   * @return true if match is found, false otherwise
   */
  private boolean updateMatching(Vector<TreeNode> nodes, String path) throws OAuthException
  {
    boolean found = false;
    if(nodes == null)
      return found;
    for(int i = nodes.size() - 1; i >= 0; i--)
    {
      TreeNode node = nodes.get(i);
      if(node.getName().equals(path))
      {
        String temp = node.getText();
        node.openElement(path, caseSensitive);
        node.writeValue(node.getValue());
        node.appendValue(temp);
        if(node.hasAttributes())
        {
          Object[] objNames = node.getAttrNames().toArray(new String[0]);
          String[] attrNames = (String[]) ((String[]) objNames).clone();
          Object[] objValues = node.getAttrValues().toArray(new String[0]);
          String[] attrValues = (String[]) ((String[]) objValues).clone();
          node.clearAttributes();
          for(int j = 0; j < attrNames.length; j++)
            node.addAttribute(attrNames[j], attrValues[j]);
        }
        node.closeElement();
        found = true;
        break;
      }
      if(path.startsWith(node.getName()))
        return updateMatching(node.getChildren(), path);
    }
    return found;
  }
}
