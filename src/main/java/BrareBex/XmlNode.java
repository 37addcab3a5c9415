package BrareBex;

import java.util.Vector;

/**
 * Represents a node in a parsed XML document.
 *
 * <p><b>XPath expressions for nodes:</b></p>
 * <ul>
 *  <li><tt>.</tt> The node itself</li>
 *  <li><tt>..</tt> Parent node</li>
 * <li><tt>next()</tt> or <tt>following-sibling::*[1]</tt> —
 *   next sibling in parent</li>
 * <li><tt>prev()</tt> or <tt>preceding-sibling::*[1]</tt> —
 *   previous sibling in parent</li>
 * <li><tt>last()</tt> — Last sibling</li>
 * <li><tt>child::*[1]</tt> — First child</li>
 * <li><tt>[1]</tt> — The node at number 1 in the list of child objects
 *    for the path, counting from the start (for child objects
 *    within an element). Numbering starts at 1.</li>
 * <li><tt>[last()]</tt> — The last child object</li>
 * <li><tt>[last()-1]</tt> — the child object before the last one</li>
 * <li><tt>[last()-2]</tt> — the child object before the child object before the last one</li>
 * </ul>
 *
 */
public class XmlNode extends NodeBase
{
    private XmlNode parent;
    private XmlNode previous;
    private XmlNode next;
    private XmlNode firstChild;
    private XmlNode lastChild;
    Vector namespaces;
    Vector attributes;
    Vector childCache;
    /** This is the "value" of the XML node - ie. 'The text between the tags' */
    private StringBuilder text;
    int line;
    int column;
    int depth;
    int kind;
    private int childCount;
    private boolean ownsData;
    private QualifiedName data;

    public XmlNode()
    {
        namespaces = new Vector();
        attributes = new Vector();
        data = new QualifiedName();
        ownsData = true;
    }

    /**
     * Creates a new instance of the XmlNode class.
     */
    public XmlNode(
        XmlNode parent,
        String prefix,
        String name,
        String localName,
        String uri,
        Vector attributes,
        Vector namespaces,
        int line,
        int depth)
    {
        this.parent = parent;
        data = new QualifiedName(localName, uri, prefix, name);
        ownsData = true;
        this.attributes = attributes;
        this.namespaces = namespaces;
        this.line = line;
        this.depth = depth;
    }

    XmlNode(
        XmlNode parent,
        QualifiedName data,
        Vector attributes,
        Vector namespaces,
        int line,
        int depth)
    {
        this.parent = parent;
        this.data = data;
        ownsData = false;
        this.attributes = attributes;
        this.namespaces = namespaces;
        this.line = line;
        this.depth = depth;
    }

    public int getLine()
    {
        return (line);
    }

    public int getColumn()
    {
        return (column);
    }

    /**
     * Returns the value of the attribute if the element contains an attribute with the specific name.
     *
     * @param name Name of the attribute.
     * @throws DriverException
     * @return The value, or an empty string if no attribute is found matching the specified name.
     */
    public String getAttributeValue(String name) throws DriverException
    {
        int i;
        XmlAttribute a;

        for (i = 0; i < attributes.size(); i++)
        {
            a = (XmlAttribute)attributes.elementAt(i);
            if (a.getName().equals(name))
            {
                return (a.getValue());
            }
        }

        return ("");
    }

    public String getName()
    {
        return (data.name);
    }

    public String getPrefix()
    {
        return (data.prefix);
    }
    public String getUri()
    {
        return (data.uri);
    }
    public String getLocalName()
    {
        return (data.localName);
    }
    public void setUri(String uri)
    {
        ensureOwnData().setUri(uri);
    }

    public String getPath()
    {
        String path = "";

        if (parent != null)
        {
            path = parent.getPath();
        }

        return (path + "/" + this.getName());
    }

    public int getChildCount()
    {
        return (childCount);
    }

    /**
     * Returns the first node in the list of child nodes
     * for the element.
     *
     * @return The XmlNode instance, or null if there is no child.
     */
    public XmlNode getFirstChild()
    {
        return (firstChild);
    }

    /**
     * Returns the next sibling of the node.
     *
     * @return The XmlNode instance, or null if there is no next sibling.
     */
    public XmlNode getNextSibling()
    {
        return (next);
    }

    /**
     * Returns the parent of the node, or null if no parent found.
     *
     * @return The XmlNode instance of the parent.
     */
    public XmlNode getParent()
    {
        return (parent);
    }

    /**
     * Ensures that the node has its own name data,
     * and returns it.
     * @return The node's own name data
     */
    QualifiedName ensureOwnData()
    {
        if ((data == null) || (ownsData == false))
        {
            data = new QualifiedName(data);
            ownsData = true;
        }

        return (data);
    }

    /**
     * Returns the number of child nodes the node has.
     *
     * @return The number of children, or zero if there is no child elements.
     */
    public int countChildren()
    {
        return (childCount);
    }

    /**
     * Returns all child elements.
     *
     * @return List of all child elements.
     */
    public Vector getChildren()
    {
        return (listChildren(true));
    }

    /**
     * Returns a list of child nodes. If elementsOnly is set true, only
     * children that are elements will be returned.
     * If it is set false, all child nodes will be returned.
     *
     * @param elementsOnly Set this property to false to include all child nodes in the returned list.
     * @return List of all child elements.
     */
    public Vector listChildren(boolean elementsOnly)
    {
        XmlNode e;

        if (childCache == null)
        {
            childCache = new Vector(childCount);
            e = firstChild;

            while (e != null)
            {
                if (elementsOnly)
                {
                    if (e.isElement())
                    {
                        childCache.add(e);
                    }
                }
                else
                {
                    childCache.add(e);
                }

                e = e.next;
            }
        }

        return (childCache);
    }

    public String resolveNamespace(String prefix)
    {
        XmlNamespace ns;
        int i;

        for (i = 0; i < namespaces.size(); i++)
        {
            ns = (XmlNamespace)namespaces.get(i);
            if ((ns.getPrefix().equals(prefix)) || (ns.getUri().equals(prefix)))
            {
                return (ns.getUri());
            }
        }

        return (parent != null) ? (parent.resolveNamespace(prefix)) : ("");
    }

    /**
     * Returns an instance of an element from the document.
     *
     * @param xpath XPath-like expression to find the element node. Examples:
     * <br />&nbsp;&nbsp;<i>"my:path/my:to/my:node[3]"</i>
     * <br />&nbsp;&nbsp;<i>"my:path/next()/*[2]"</i>
     * <br />&nbsp;&nbsp;<i>"my:path/next()/*[@attr='somevalue']"</i>
     * <br />&nbsp;&nbsp;<i>"my:path/*[last()]"</i>
     * <br />&nbsp;&nbsp;<i>"my:path/*[last()-1]"</i>
     * <br />Note that the expressions aren't always valid XPath expressions.
     * @return The first node in the list of elements matching the path expression.
     */
    public XmlNode selectNode(String xpath)
    {
        PathTokenizer sel;

        sel = new PathTokenizer(xpath, "/");
        sel.setIgnoreEmpty(true);

        return (select(sel));
    }

    /**
     * Returns an instance of a node from the document.
     *
     * @param sel A PathTokenizer instance describing a path to the desired node.
     * @return The first node in the list of elements matching the path expression.
     */
    public XmlNode select(PathTokenizer sel)
    {
        return (select(sel, false));
    }

    /**
     * Returns an instance of a node from the document.
     *
     * @param sel A PathTokenizer instance describing a path to the desired node.
     * @param includeParent Set this property true to let the first match potentially be the current node.
     * @return The first node in the list of elements matching the path expression.
     */
    public XmlNode select(PathTokenizer sel, boolean includeParent)
    {
        return (select(sel, includeParent, true, false));
    }

    /**
     * Returns an instance of a node from the document.
     * @param sel A PathTokenizer instance describing a path to the desired node.
     * @param includeParent Set this property true to let the first match potentially be the current node.
     * @param resolvePrefixes Should prefixes be resolved to URI's?
     * @param elementOnly Lookup elements / tags only.
     * @return The first node in the list of elements matching the path expression.
     */
    public XmlNode select(PathTokenizer sel, boolean includeParent, boolean resolvePrefixes, boolean elementOnly)
    {
        XmlNode n = null;
        int i;
        String name;
        String prefix;

        name = sel.nextToken();

        if (name.equals("."))
        {
            n = this;
        }
        else if ((name.equals("..")) || (name.equals("Parent::")) || (name.equals("++")))
        {
            n = parent;
        }
        else if ((name.equals("next()")) || (name.equals("following-sibling::*[1]")))
        {
            n = next;
        }
        else if ((name.equals("prev()")) || (name.equals("preceding-sibling::*[1]")))
        {
            n = previous;
        }
        else if (name.equals("last()"))
        {
            n = this;
            while (n.next != null)
            {
                n = n.next;
            }
        }
        else if ((name.equals("child::*[1]")) || (name.equals("--")))
        {
            n = firstChild;
        }
        else
        {
            int begin = 0;
            int end = 0;
            int instance = 0;
            String kind = "";

            // Split off a bracketed filter expression
            if ((begin = name.indexOf("[")) > -1)
            {
                end = name.indexOf("]", begin);
                kind = name.substring(begin + 1, end).trim();
                name = name.substring(0, begin).trim();
            }

            // Map prefix to URI
            if ((resolvePrefixes) && ((i = name.indexOf(":")) != -1))
            {
                // XPath processors resolve namespace prefixes to URI's.
                prefix = resolveNamespace(name.substring(0, i).trim());

                if (prefix.length() == 0)
                {
                    // Namespace prefix does not match any existing namespace declaration.
                    return (null);
                }

                if (!prefix.endsWith("/"))
                {
                    prefix += "/";
                }

                name = prefix + name.substring(i + 1).trim();
            }

            // First, if the caller requests an include of the parent node itself, test for name matching
            if (includeParent)
            {
                if (name.length() > 0)
                {
                    if (!matchesName(name))
                    {
                        return (null);
                    }
                }
            }

            // Second, look in the document for a node with a matching name.
            if ((kind.length() > 0) && ((firstChild != null) || (includeParent)))
            {
                if (isNumeric(kind))
                {
                    // [number] filter: select the child at the specified position
                    i = parseInt(kind);

                    if ((firstChild == null) && (includeParent))
                    {
                        if (i != 1)
                        {
                            // No child elements to navigate, and the index is not the root level index.
                            return (null);
                        }
                    }
                    else if ((i < 1) || (i > childCount))
                    {
                        // Index too low or above the last child node
                        return (null);
                    }
                    else
                    {
                        // Locate the node at the requested position
                        if (!includeParent)
                        {
                            if (name.length() != 0)
                            {
                                n = firstChild;

                                while (n != null)
                                {
                                    if ((elementOnly) && (!n.isElement()))
                                    {
                                        n = n.next;
                                        continue;
                                    }

                                    if (n.matchesName(name))
                                    {
                                        i--;
                                    }

                                    // Did we find it?
                                    if (i == 0)
                                    {
                                        break;
                                    }

                                    n = n.next;
                                }
                            }
                            else
                            {
                                // Handpick child n
                                n = (XmlNode)listChildren(elementOnly).get(i - 1);
                            }
                        }
                        else if (i != 1)
                        {
                            return (null);
                        }
                    }
                }
                else if (kind.startsWith("@"))
                {
                    // [@attributeFilter] - found a filter!
                    String attrName = "";
                    String attrValue = "";
                    int equal;

                    if ((equal = kind.indexOf("=", 1)) > 1)
                    {
                        // Attribute matching filter [@name='value']
                        attrName = kind.substring(1, equal).trim();

                        equal ++;
                        end = kind.length() - 1;

                        char quotes = kind.charAt(end);

                        if ((quotes == '\"') || (quotes == '\''))
                        {
                            // Skip quotes around string value if there are any
                            while (kind.charAt(equal) == quotes)
                            {
                                equal ++;
                            }
                        }

                        quotes = kind.charAt(end);

                        if ((quotes == '\"') || (quotes == '\''))
                        {
                            // Skip quotes around string value if there are any
                            while (kind.charAt(end) == quotes)
                            {
                                end --;
                            }
                        }

                        attrValue = kind.substring(equal, end + 1).trim();
                    }
                    else
                    {
                        // Attribute name filter [@name]
                        attrName = kind.substring(1).trim();
                    }

                    if (!includeParent)
                    {
                        n = firstChild;

                        while (n != null)
                        {
                            if (n.matchesName(name))
                            {
                                if (n.hasAttribute(attrName, attrValue))
                                {
                                    // We found a member n with the
                                    // correct name and attribute.
                                    break;
                                }
                            }

                            n = n.next;
                        }
                    }
                    else if (!hasAttribute(attrName, attrValue))
                    {
                        return (null);
                    }
                }
                else if (kind.startsWith("last()"))
                {
                    // [last()] or [last()-n] filter
                    instance = 0;

                    if ((i = kind.indexOf("-")) > -1)
                    {
                        String num = kind.substring(i + 1).trim();

                        if (!isNumeric(num))
                        {
                            return (null);
                        }

                        instance = parseInt(num);
                    }

                    n = lastChild;

                    while (n != null)
                    {
                        if (n.matchesName(name))
                        {
                            if (instance == 0)
                            {
                                break;
                            }

                            instance --;
                        }

                        n = n.previous;
                    }
                }
                else
                {
                    return (null);
                }
            }
            else if (!includeParent)
            {
                n = firstChild;

                while (n != null)
                {
                    if (n.matchesName(name))
                    {
                        break;
                    }

                    n = n.next;
                }
            }
        }

        if (includeParent)
        {
            n = this;
        }

        if ((sel.hasMoreTokens()) && (n != null))
        {
            return (n.select(sel, false, resolvePrefixes, elementOnly));
        }

        return (n);
    }

    /**
     * Returns whether the specified name matches the node name.
     *
     * @param name The name string to match the node name against.
     * @return True if the node name is the same as the name argument.
     */
    public boolean matchesName(String name)
    {
        if ((name.length() != 0) && (!name.equals("*")))
        {
            if (data.matches(name))
            {
                return (true);
            }
            else
            {
                return (false);
            }
        }

        return (true);
    }

    private static boolean isNumeric(String s)
    {
        int i;

        for (i = 0; i < s.length(); i++)
        {
            if (!Character.isDigit(s.charAt(i)))
            {
                return (false);
            }
        }

        return (true);
    }

    private static int parseInt(String s)
    {
        int i;
        int n = 0;

        for (i = 0; i < s.length(); i++)
        {
            n = (n * 10) + (s.charAt(i) - '0');
        }

        return (n);
    }

    public boolean hasAttribute(String name, String value)
    {
        XmlAttribute a;
        int i;
        String prefix = "";

        if ((i = name.indexOf(":")) >= 0)
        {
            // Prefix found
            prefix = name.substring(0, i);
            name = name.substring(i + 1);
        }

        for (i = 0; i < attributes.size(); i++)
        {
            a = (XmlAttribute)attributes.elementAt(i);
            if (((prefix.length() <= 0) || (a.getPrefix().equals(prefix))) && (a.getName().equals(name)) && (a.getValue().equals(value)))
            {
                // Prefix, name and value matches.
                return (true);
            }
        }

        return (false);
    }

    /**
     * Inserts the specified node directly after this node.
     *
     * @param e The node to insert.
     */
    public void insertAfter(XmlNode e)
    {
        e.parent = parent;
        e.next = next;
        e.previous = this;
        next = e;

        if (e.next != null)
        {
            e.next.previous = e;
        }

        if (parent != null)
        {
            parent.childCount ++;

            if (parent.lastChild == this)
            {
                parent.lastChild = e;
            }
        }

        childCache = null;
    }

    /**
     * Adds a child Element to the list of child nodes for the element.
     * @param e The child Element instance to add.
     */
    public void appendChild(XmlNode e)
    {
        e.parent = this;
        insertAfterChild(lastChild, e);
    }

    private void insertAfterChild(XmlNode previous, XmlNode node)
    {
        XmlNode nxt;

        childCount ++;

        if ((firstChild != null) && (lastChild != null) && (previous != null))
        {
            nxt = previous.next;
            previous.next = node;
            node.previous = previous;
            node.next = nxt;

            if (nxt == null)
            {
                lastChild = node;
            }

            childCache = null;
        }
        else
        {
            // No predecessor - add the node at the front of the list.
            addFirst(node);
        }
    }

    private void addFirst(XmlNode e)
    {
        if (firstChild == null)
        {
            lastChild = e;
            firstChild = e;
            e.next = null;
            e.previous = null;
        }
        else
        {
            e.next = firstChild;
            firstChild.previous = e;
            firstChild = e;
        }

        childCache = null;
    }

    /**
     * Removes a child from the element.
     *
     * @param sel XPath-like expression to find the element node. This parameter can be the name of the element to remove.
     */
    public void removeChild(String sel)
    {
        unlink(selectNode(sel));
    }

    public void unlink(XmlNode e)
    {
        XmlNode previous;
        XmlNode next;

        if ((e == null) || (e.parent != this))
        {
            // Nothing to unlink, or trying to unlink a child of another element!
            return;
        }

        childCount --;
        previous = e.previous;
        next = e.next;

        if (previous == null)
        {
            firstChild = next;
        }
        else
        {
            previous.next = next;
        }

        if (next == null)
        {
            lastChild = previous;
        }
        else
        {
            next.previous = previous;
        }

        childCache = null;
    }

    public void removeChildAt(int index)
    {
        XmlNode e;

        e = childAt(index);

        if (e != null)
        {
            unlink(e);
        }

        childCache = null;
    }

    public XmlNode findChild(String xpath)
    {
        XmlNode e;

        e = firstChild;

        while (e != null)
        {
            if (e.matchesName(xpath))
            {
                return (e);
            }

            e = e.next;
        }

        return (null);
    }

    public XmlNode childAt(int index)
    {
        XmlNode e;

        e = firstChild;

        while ((index-- > 0) && (e != null))
        {
            e = e.next;
        }

        return (e);
    }

    public void insertAt(XmlNode n, int pos)
    {
        insertAfterChild(childAt(pos), n);
    }

    public void addAt(XmlNode n, int pos)
    {
        insertAt(n, pos);
    }

    public void clearChildren()
    {
        XmlNode n = firstChild;

        while (n != null)
        {
            n.parent = null;
            n = n.next;
        }

        firstChild = null;
        lastChild = null;
        childCache = null;
        childCount = 0;
    }

    // ---------------------------------------------------------
    // Text
    // ---------------------------------------------------------
    public String getText()
    {
        return (text == null) ? ("") : (text.toString());
    }

    public void setText(String s)
    {
        if ((s == null) || (s.length() == 0))
        {
            text = null;
        }
        else
        {
            if (text == null)
            {
                text = new StringBuilder();
            }
            else
            {
                text.setLength(0);
            }

            text.append(s);
        }
    }

    public void appendText(String s)
    {
        if (text == null)
        {
            text = new StringBuilder();
        }

        text.append(s);
    }

    // ---------------------------------------------------------
    // Internals
    // ---------------------------------------------------------

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return (super.clone());
    }

    public boolean isElement()
    {
        return(true);
    }
}
