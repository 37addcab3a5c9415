package BrareBex;

import java.util.Vector;

/**
 * A node of the tree that ColumnFlattener collects: the path name of an
 * element, the values of its columns (by column index) and its child nodes.
 */
class PathNode
{
    private String name = "";
    private PathNode parent;
    private Vector values = new Vector();
    private Vector children = new Vector();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public PathNode getParent()
    {
        return parent;
    }

    public void setParent(PathNode parent)
    {
        this.parent = parent;
    }

    public void addChild(PathNode child)
    {
        children.add(child);
    }

    public Vector getChildren()
    {
        return children;
    }

    public Vector getValues()
    {
        return values;
    }

    /**
     * Returns whether two or more children have the same name.
     */
    public boolean hasRepeatedChildren()
    {
        for (int i = 1; i < children.size(); ++i)
            for (int j = 0; j < i; ++j)
                if (((PathNode) children.get(i)).name.equals(((PathNode) children.get(j)).name))
                    return true;
        return false;
    }

    /**
     * Drops the values and children; rows already taken keep the old values.
     */
    public void clear()
    {
        values = new Vector();
        children = new Vector();
    }
}
