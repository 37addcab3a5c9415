package BrareBex;

import java.util.Vector;

public class XmlElement
{
    private String name;
    private String value;
    private Vector attrNames;
    private Vector attrValues;
    private XmlElement parentElement = null;
    private Vector children;
    private boolean compact;

    /**
     * Creates a new instance of the element.
     *
     * @param name The element tag name.
     * @throws OAuthException
     */
    public XmlElement(String name) throws OAuthException
    {
        this(
            name,
            null,
            null,
            null,
            true);
    }

    /**
     * Creates a new instance of the element.
     *
     * @param name The element tag name.
     * @param value The element value.
     * @throws OAuthException
     */
    public XmlElement(String name, String value) throws OAuthException
    {
        this(
            name,
            value,
            null,
            null,
            true);
    }

    /**
     * Creates a new instance of the element.
     *
     * @param name The element tag name.
     * @param value The element value, or first attribute value if attName parameter specified.
     * @param attName The name of the first attribute. Set to null or empty to have no attributes specified as default.
     * @param children The initial collection of child elements.
     * @param compact When serializing this element without children, will it write the encoded value or the raw value?
     * @throws OAuthException
     */
    public XmlElement(String name, String value, String attName, Vector children, boolean compact) throws OAuthException
    {
        setName(name);

        if (attrNames == null)
        {
            attrNames = new Vector();
            attrValues = new Vector();
        }

        if (!TextUtil.isEmpty(attName))
        {
            attrNames.add(attName);
            attrValues.add(value);
            setValue("");
        }
        else
        {
            setValue(value);
        }

        this.compact = compact;

        if (children == null)
        {
            this.children = new Vector();
        }
        else
        {
            this.children = children;
        }
    }

    public String getName()
    {
        return (name);
    }

    /**
     * Sets the name of the element.
     *
     * @param name The tag name.
     * @exception OAuthException
     */
    public void setName(String name) throws OAuthException
    {
        if (TextUtil.isEmpty(name))
        {
            throw(ErrorFactory.create(new ErrorInfo(
                    ErrorCategory.DATA_SOURCE,
                    327685,
                    "You must specify an element name.")));
        }

        this.name = name;
    }

    public String getValue()
    {
        return (value);
    }

    public String getEncodedValue()
    {
        if (TextUtil.isEmpty(value))
        {
            return (value);
        }

        return (TextUtil.escape(value));
    }

    /**
     * Sets the value of the element.
     *
     * @param value The value to set to the value property.
     */
    public void setValue(String value)
    {
        if (TextUtil.isEmpty(value))
        {
            this.value = "";
        }
        else
        {
            this.value = value;
        }
    }

    /**
     * Sets the compact property value.
     */
    public void setCompact(boolean compact)
    {
        this.compact = compact;
    }

    /**
     * Gets the attribute name collection.
     *
     * @return The collection of attribute names.
     */
    public Vector getAttributeNames()
    {
        return (attrNames);
    }

    /**
     * Sets the parent element of the element.
     *
     * @param element The parent element.
     * @throws OAuthException
     */
    public void setParentElement(XmlElement element) throws OAuthException
    {
        parentElement = element;
    }

    /**
     * Gets the parent element of the element.
     *
     * @return The parent XML element.
     */
    public XmlElement getParentElement()
    {
        return (parentElement);
    }

    /**
     * Gets the collection of child elements.
     *
     * @return The collection of child elements.
     */
    public Vector getChildren()
    {
        return (children);
    }

    public XmlElement childAt(int index)
    {
        return ((XmlElement)children.get(index));
    }

    /**
     * Adds the element as a child.
     *
     * @param child The "child" element to add.
     */
    public void addChild(XmlElement child)
    {
        getChildren().add(child);
    }

    /**
     * Removes all child elements.
     *
     * @throws OAuthException
     */
    public void clearChildren() throws OAuthException
    {
        getChildren().clear();
    }

    /**
     * Adds the attribute to the element.
     *
     * @param name The name of the attribute.
     * @param value The value of the attribute.
     */
    public void addAttribute(String name, String value)
    {
        if (!TextUtil.isEmpty(name))
        {
            attrNames.add(name);
            attrValues.add(value);
        }
    }

    /**
     * Resets the values of the element.
     */
    public void reset()
    {
        name = "";
        value = "";
        attrNames.clear();
        attrValues.clear();
        parentElement = null;
        children.clear();
        compact = false;
    }

    /**
     * Writes the XML representation of the element to the builder.
     *
     * @param tab The start tab and trail tab.
     * @param sw  The output builder (newline prefix will be added if it already has content).
     */
    public void writeTo(String tab, StringBuilder sw)
    {
        writeTo(tab, sw, true);
    }

    /**
     * Writes the XML representation of the element to the builder.
     *
     * @param tab The start tab and trail tab.
     * @param sw The output builder (newline prefix will be added if it already has
     * content when writing pretty).
     * @param pretty Use newlines and tabs.
     */
    public void writeTo(String tab, StringBuilder sw, boolean pretty)
    {
        String v;

        if ((pretty) && (sw.length() > 0))
        {
            sw.append("\r\n");
        }

        sw.append(tab).append("<");

        if (!(getName().equals("")))
        {
            sw.append(getName());
        }

        for (int a = 0;(a < getAttributeNames().size()); a++)
        {
            String attName;
            String attValue;

            attName = (String)attrNames.get(a);
            attValue = (String)attrValues.get(a);

            if (!TextUtil.isEmpty(attValue))
            {
                attValue = TextUtil.escape(attValue);
            }

            sw.append(" ").append(attName).append("=");
            sw.append("\"").append(attValue).append("\"");
        }

        sw.append(">");

        if (getChildren().size() > 0)
        {
            for (int e = 0;(e < getChildren().size()); e++)
            {
                if (!pretty)
                {
                    childAt(e).writeTo("", sw, pretty);
                }
                else
                {
                    childAt(e).writeTo(tab + "  ", sw, pretty);
                }
            }

            if (pretty) sw.append("\r\n");
            sw.append(tab).append("</");

            if (!getName().equals(""))
            {
                sw.append(getName());
            }

            sw.append(">");
        }
        else
        {
            if (compact)
            {
                v = getEncodedValue();
            }
            else
            {
                v = getValue();
            }

            sw.append(v).append("</");

            if (!(getName().equals("")))
            {
                sw.append(getName());
            }

            sw.append(">");
        }
    }
}
