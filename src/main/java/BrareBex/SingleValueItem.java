package BrareBex;

import java.util.HashMap;
import java.util.Vector;

/**
 * Item that holds at most a single value per attribute. Reading and writing attributes is not supported unless a
 * subclass overrides the single value accessors.
 */
class SingleValueItem extends RowCursor
{
    /* item name used in error messages */
    public String itemName = "_dyntemp";

    /**
     * Get a single attribute value - this will throw error if ref is not 1
     * 
     * @param propName the property name
     * @param internal whether internal names are used
     * @param ref Reference number to refer to a multi-value Property. Begins at 1 (not 0)
     * @return the attribute value
     */
    public String getAttrAt(String propName, boolean internal, int ref) throws OAuthException
    {
        if (ref != 1) {
            throw new OAuthException("rsb:item", "Invalid index, there is only a single value for the attribute "
                + propName + " in item " + itemName);
        }

        return getAttr(propName, internal);
    }

    /**
     * See how many values are contained; for a single value item 1 if the attribute is found (not null)
     * 
     * @param propName the property name
     * @param internal whether internal names are used
     * @return count of values if they exist or 0 if they don't exist
     */
    public int countAttr(String propName, boolean internal) throws OAuthException
    {
        return (getAttr(propName, internal) == null) ? 0 : 1;
    }

    /**
     * Get the single value
     * 
     * @param propName the property name
     * @param internal whether internal names are used
     * @return the attribute value
     */
    public String getAttr(String propName, boolean internal) throws OAuthException
    {
        throw new OAuthException("rsb:item", "getAttr operation is not supported by " + itemName);
    }

    /**
     * Get a vector of attribute values. In the case of a single value item, the vector contains only 1 value if the
     * attribute value was found, or null is returned if it was not found
     * 
     * @param propName the property name
     * @param internal whether internal names are used
     * @return a vector containing 1 value, or null
     */
    public Vector getAttrValues(String propName, boolean internal)
    {
        Vector vector = new Vector();
        String val = null;

        try {
            val = getAttr(propName, internal);
        }
        catch (Exception e) {
        }

        if (val != null) {
            vector.add(val);
        }
        else {
            vector = null;
        }

        return vector;
    }

    /**
     * Set a vector of attribute values. In the case of a single value item, only the first value is set; an empty or
     * null vector does nothing and errors are ignored
     * 
     * @param of defines the property where to put the value
     * @param vector vector whose first value is set
     */
    public void setAttrValues(String of, Vector vector)
    {
        if (vector != null && vector.size() > 0) {
            try {
                setAttr(of, (String)vector.elementAt(0));
            }
            catch (Exception ignored) {
            }
        }
    }

    /**
     * Set the value of a single value attribute, ignoring errors
     * 
     * @param of defines the property where to put the value
     * @param val the value
     */
    public void setAttrQuietly(String of, String val)
    {
        try {
            setAttr(of, val);
        }
        catch (Exception e) {
        }
    }

    /**
     * Returns a vector with attribute values of an inner item - there are no inner items, so an empty vector is returned
     * 
     * @param of defines the property of the inner item
     * @param internal whether internal names are used
     * @return an empty vector.
     */
    public Vector getInnerAttrValues(String of, boolean internal)
    {
        return new Vector();
    }

    /**
     * Set a single attribute value of an inner item - there are no inner items, so method does nothing
     * 
     * @param o defines the property where to put the value
     * @param v the value
     */
    public void setInnerAttr(String o, String v)
    {
    }

    /**
     * Add to possible multiple values in an inner item - there are no inner items, so method does nothing
     * 
     * @param of defines the property where to put the value
     * @param val the value
     */
    public void addInnerAttr(String of, String val)
    {
    }

    /**
     * Set a single attribute value
     * 
     * @param of defines the property where to put the value
     * @param val the value
     * @return true if the value was set, false if setting it failed
     */
    public boolean trySetAttr(String of, String val)
    {
        try {
            setAttr(of, val);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Set a single attribute value. Uses single val semantics
     * 
     * @param propName the property name
     * @param val the value
     */
    public void setAttr(String propName, String val) throws OAuthException
    {
        throw new OAuthException("rsb:item", "setAttr operation is not supported by " + itemName);
    }

    /**
     * Set a single attribute value. Uses multi-val semantics. Normally used on a multivalue item.
     * 
     * @param of defines the property where to put the value
     * @param val the value
     */
    public void appendAttr(String of, String val) throws OAuthException
    {
        throw new OAuthException("rsb:item", "AppendAttr operation is not supported by " + itemName);
    }

    /**
     * Get the internal name of a property - always null for this item
     * 
     * @param propName the property name
     */
    public String getInternalName(String propName)
    {
        return null;
    }

    /**
     * Clear attributes of this item - not supported
     * 
     * @param propName the property name
     */
    public void clearAttr(String propName) throws OAuthException
    {
        throw new OAuthException("rsb:item", "ClearAttr operation is not supported by " + itemName);
    }

    /**
     * A map containing all attributes and their values.
     * 
     * @return a map - always empty in case of single value item
     */
    public HashMap getAttributes()
    {
        HashMap values = new HashMap();
        return values;
    }

}
