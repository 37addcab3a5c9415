package BrareBex;

/**
 * A namespace declaration of an element: prefix and URI.
 */
public class XmlNamespace
{
    private String prefix;
    private String uri;

    public XmlNamespace(String prefix, String uri)
    {
        this.prefix = prefix;
        this.uri = uri;
    }

    public String getPrefix()
    {
        return (prefix);
    }

    public String getUri()
    {
        return (uri);
    }
}
