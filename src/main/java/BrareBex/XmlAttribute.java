/*
 * XML attribute holding a name, namespace uri, prefix and value. It can be matched by plain or
 * prefixed name and prints as name="value".
 */
package BrareBex;

public class XmlAttribute extends XmlNode 
{
	String name;
	String uri;
	String prefix;
	String value;
	
	public XmlAttribute(String p_name, String p_uri, String p_prefix, String p_value)
	{
		this.name = p_name;
		this.uri = p_uri;
		this.prefix = p_prefix;
		this.value = p_value;
	}
	
	public XmlAttribute()
	{
		name = "";
		uri = "";
		prefix = "";
		value = "";
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public String getPrefix()
	{
		return this.prefix;
	}
	
	public String getValue()
	{
		return this.value;
	}
	
	public boolean matchesQualifiedName(String p_sName)
	{
		// Only a colon after the first character selects the prefixed form: "x:id" matches prefix
		// "x" with name "id", while ":id" is compared with the name alone.
		if (p_sName.indexOf(':') > 0)
			return p_sName.equals(prefix + ":" + name);
		else
			return p_sName.equals(name);
	}
	
	public boolean equals(Object obj)	
	{	
		if (obj instanceof String)
			return matchesQualifiedName((String)obj);
		else if (obj instanceof XmlAttribute)
		{
			XmlAttribute other = (XmlAttribute)obj;
			// Two attributes are equal on uri and name; prefix and value are ignored.
			return this.uri.equals(other.uri) && this.name.equals(other.name);
		}
		else
			return super.equals(obj);		
	    
	} 
	
    public int hashCode()
    {
    	return super.hashCode();
    }
	
    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
    	if (prefix.length() > 0)
    		sb.append(prefix + ":");
    	
    	// use single quotes when the value contains a double quote
    	int quote = (value.indexOf('"') >= 0) ? '\'' : '"';
    	// A value such as a"b therefore prints as name='a"b'.
    	sb.append(name + "=" + (char)quote + value + (char)quote);
    	
    	return sb.toString();
    }

	public Object clone()
		throws CloneNotSupportedException
	{
		return super.clone();
	}
}
