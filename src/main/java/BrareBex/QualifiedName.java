package BrareBex;

/**
 * The name of an XML node: qualified name, prefix, local name and namespace URI.
 */
class QualifiedName
{
    String localName;
    String uri;
    String prefix;
    String name;

    QualifiedName()
    {
        this("", "", "", "");
    }

    QualifiedName(String localName, String uri, String prefix, String name)
    {
        this.localName = (localName == null) ? ("") : (localName);
        this.uri = (uri == null) ? ("") : (uri);
        this.prefix = (prefix == null) ? ("") : (prefix);
        this.name = (name == null) ? (this.localName) : (name);
    }

    QualifiedName(QualifiedName other)
    {
        this();
        if (other != null)
        {
            localName = other.localName;
            uri = other.uri;
            prefix = other.prefix;
            name = other.name;
        }
    }

    void setUri(String uri)
    {
        this.uri = (uri == null) ? ("") : (uri);
    }

    /**
     * Returns whether a name from a path matches: the qualified name, the local name, or the
     * namespace URI followed by '/' and the local name (a prefix resolved to its URI).
     */
    boolean matches(String s)
    {
        if (s.equals(name) || s.equals(localName))
        {
            return (true);
        }

        if (uri.length() > 0)
        {
            String base = uri.endsWith("/") ? (uri) : (uri + "/");
            return (s.equals(base + localName));
        }

        return (false);
    }
}
