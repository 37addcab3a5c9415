/*
 * Holds a named node with a value, extra text values, attribute lists and child nodes indexed by
 * name. It also keeps a stack of TreeEntry elements. While an element is open, appendValue and
 * addAttribute write to the entry at the top of that stack. They copy into the node's own lists
 * only when exactly one writeValue has happened since the last openElement. reset clears the node
 * and its children recursively.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class TreeNode {
    private String name = "";
    private String value = "";
    private ArrayList<String> values = new ArrayList<String>();
    private ArrayList<String> attrNames = null;
    private ArrayList<String> attrValues = null;
    private Vector<TreeEntry> stack = null;
    private int depth = -1;
    private TreeNode parent = null;
    private Vector<TreeNode> children = null;
    private Hashtable<String, Integer> childNames = null;
    /**
     * This counts the writeValue calls since the most recent openElement, which sets it back to 0.
     */
    int pending = 0;

    public TreeNode(String name, String value) { this(name, value, null); }

    public TreeNode(String name, String value, String extra) {
        this.name = name;
        this.value = value;
        // With a null extra, values starts empty, and getText on a node that is not open then
        // throws IndexOutOfBoundsException.
        if (extra != null) values.add(extra);
    }

    public String getName() { return name; }
    public String getValue() { return value; }

    public ArrayList<String> getValues() { return values; }

    /**
     * For example, after openElement and one writeValue, pending is 1, so the value goes to the
     * top entry and to values. After a second writeValue, pending is 2, and values is cleared
     * instead.
     */
    public void appendValue(String val) throws OAuthException {
        if (depth >= 0) {
            stack.get(depth).appendValue(val);
            if (pending == 1) values.add(val);
            else clearValues();
        } else {
            values.add(val);
        }
    }

    public void clearValues() { values.clear(); }

    public String getText() {
        // While open, the text comes from the bottom entry at index 0, not from the top entry at
        // depth.
        if (depth >= 0) return stack.get(0).toString();
        return values.get(0);
    }

    public boolean hasAttributes() { return attrNames != null; }

    public ArrayList<String> getAttrNames() { return attrNames; }
    public ArrayList<String> getAttrValues() { return attrValues; }

    public void addAttribute(String name, String value) throws OAuthException {
        // The lists are created on the first call, so hasAttributes turns true even when pending
        // is not 1 and nothing lands in them.
        if (attrNames == null) attrNames = new ArrayList<String>();
        if (attrValues == null) attrValues = new ArrayList<String>();
        if (depth >= 0) {
            stack.get(depth).addAttribute(name, value);
            if (pending == 1) {
                attrNames.add(name);
                attrValues.add(value);
            }
        } else {
            attrNames.add(name);
            attrValues.add(value);
        }
    }

    public void clearAttributes() {
        if (attrNames != null) attrNames.clear();
        if (attrValues != null) attrValues.clear();
        // Nulling the lists makes hasAttributes false again.
        attrNames = null;
        attrValues = null;
    }

    public TreeNode getParent() { return parent; }
    public void setParent(TreeNode p) { parent = p; }

    public boolean hasChildren() { return children != null; }
    public Vector<TreeNode> getChildren() { return children; }

    public void addChild(TreeNode child) {
        if (children == null) {
            children = new Vector<TreeNode>();
            childNames = new Hashtable<String, Integer>();
        }
        children.add(child);
        // Only presence is tracked: the stored Integer is always 0, and a repeated name just
        // overwrites its key.
        childNames.put(child.getName(), 0);
    }

    public boolean hasChildNamed(String name) {
        if (childNames == null) return false;
        return childNames.containsKey(name);
    }

    public boolean isOpen() { return depth >= 0; }

    /**
     * depth starts at -1, so the first opened element sits at index 0. The parameter shadows the
     * field, which is why this.pending is used.
     */
    public void openElement(String elementName, boolean pending) {
        if (stack == null) stack = new Vector<TreeEntry>();
        stack.add(new TreeEntry(elementName, pending));
        depth++;
        this.pending = 0;
    }

    public void writeValue(String data) throws OAuthException {
        stack.get(depth).writeValue(data);
        ++pending;
    }

    /**
     * This closes the top entry but neither pops it nor lowers depth, so isOpen stays true.
     */
    public void closeElement() throws OAuthException {
        stack.get(depth).close();
    }

    public void reset() throws OAuthException {
        name = "";
        value = "";
        values.clear();
        if (stack != null) stack.clear();
        stack = null;
        parent = null;
        if (children != null) {
            childNames.clear();
            childNames = null;
            // Each child is reset recursively. The children vector itself is kept.
            for (TreeNode child : children) child.reset();
        }
    }
}
