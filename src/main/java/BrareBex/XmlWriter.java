package BrareBex;

import java.util.Stack;

/**
 * An XmlStreamWriter that keeps the namespaces in scope in the lists it is given (a NamespaceStack's), each
 * declaration as two entries, prefix then URI: all of them in the element list, the prefixed ones also in the
 * attribute list (a default namespace does not apply to attributes). An element's declarations leave the lists
 * when it ends.
 */
class XmlWriter extends XmlStreamWriter {
    private DecodeResult elementNamespaces = null;
    private DecodeResult attributeNamespaces = null;
    private final Stack<int[]> scopes = new Stack<int[]>(); // sizes of the two lists before each open element

    public XmlWriter(Object messageSink, Object owner) {
        super(messageSink, owner);
    }

    public void setElementNamespaces(DecodeResult namespaces) {
        elementNamespaces = namespaces;
    }

    public void setAttributeNamespaces(DecodeResult namespaces) {
        attributeNamespaces = namespaces;
    }

    @Override
    public void writeStartElement(String qname, String ns) {
        super.writeStartElement(qname, ns);
        scopes.push(new int[] { size(elementNamespaces), size(attributeNamespaces) });

        // Unmapped prefixes are bound to no namespace, as at the writer's root element
        StringBuilderLike current = new StringBuilderLike();
        lookupNamespace(elementNamespaces, attributeNamespaces, qname, current);
        if (current.matches(ns))
            return;

        String prefix = prefixOf(qname);
        add(elementNamespaces, prefix, ns);
        if (prefix.length() > 0)
            add(attributeNamespaces, prefix, ns);
    }

    @Override
    public void writeEndElement() {
        super.writeEndElement();
        leaveScope();
    }

    @Override
    public void reset() {
        super.reset();
        while (!scopes.isEmpty())
            leaveScope();
    }

    /**
     * The URI that the prefix of the name is bound to: a prefixed name's from the attribute list, else from the
     * element list; a name without a prefix takes the default namespace of the element list.
     */
    public static boolean lookupNamespace(DecodeResult elementNamespaces, DecodeResult attributeNamespaces, String name, StringBuilderLike ns) {
        String prefix = prefixOf(name);
        if (prefix.length() > 0 && find(attributeNamespaces, prefix, ns))
            return true;

        return find(elementNamespaces, prefix, ns);
    }

    private static boolean find(DecodeResult namespaces, String prefix, StringBuilderLike ns) {
        if (namespaces == null)
            return false;

        // The innermost declaration wins
        for (int i = namespaces.size() - 2; i >= 0; i -= 2) {
            if (namespaces.get(i).equals(prefix)) {
                ns.set(namespaces.get(i + 1));
                return true;
            }
        }

        return false;
    }

    private static String prefixOf(String name) {
        int colonPos = name.indexOf(':');
        return (colonPos > 0 ? name.substring(0, colonPos) : "");
    }

    private void leaveScope() {
        int[] sizes = scopes.pop();
        truncate(elementNamespaces, sizes[0]);
        truncate(attributeNamespaces, sizes[1]);
    }

    private static void add(DecodeResult namespaces, String prefix, String uri) {
        if (namespaces != null) {
            namespaces.add(prefix);
            namespaces.add(uri);
        }
    }

    private static void truncate(DecodeResult namespaces, int size) {
        if (namespaces != null && namespaces.size() > size)
            namespaces.setSize(size);
    }

    private static int size(DecodeResult namespaces) {
        return (namespaces == null ? 0 : namespaces.size());
    }
}
