package BrareBex;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An XML parser that keeps the parsed document (while enabled) so that a path selects an element in it:
 * "/" is the document element, "/a/b[2]" its child a and a's second child b (the first step names the
 * document element). Settings are given as "Name=Value".
 */
public class XmlProcessor {
    private final Hashtable<String, String> settings = new Hashtable<String, String>();
    private boolean enabled = true;
    private Document document;
    private Element selected;

    public XmlProcessor() {
    }

    /** Forgets the parsed document, the selection and the settings. */
    public void reset() {
        document = null;
        selected = null;
        settings.clear();
    }

    /** Whether the parsed document is kept for paths to select in. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Applies "Name=Value" and returns the value; a name alone returns its current value. */
    public String config(String setting) {
        int eq = setting.indexOf('=');
        if (eq < 0) {
            String value = settings.get(setting.trim().toLowerCase());
            return value == null ? "" : value;
        }
        String value = setting.substring(eq + 1).trim();
        settings.put(setting.substring(0, eq).trim().toLowerCase(), value);
        return value;
    }

    public void parseString(String text) throws OAuthException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document parsed = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
            document = enabled ? parsed : null;
            selected = enabled ? parsed.getDocumentElement() : null;
        } catch (Exception e) {
            throw ErrorFactory.wrapWithInfo(e, new ErrorInfo(ErrorCategory.DATA_SOURCE, "Invalid XML: " + TextUtil.getMessage(e)));
        }
    }

    public void setXPath(String path) throws OAuthException {
        if (document == null) {
            throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, "No XML document has been parsed."));
        }
        Element element = document.getDocumentElement();
        String[] steps = path.trim().split("/");
        for (int i = 1; i < steps.length && element != null; i++) {
            String step = steps[i];
            int index = 1;
            int open = step.indexOf('[');
            if (open >= 0 && step.endsWith("]")) {
                index = Integer.parseInt(step.substring(open + 1, step.length() - 1).trim());
                step = step.substring(0, open);
            }
            if (i == 1) {
                if (!step.equals(name(element)) || index != 1) {
                    element = null;
                }
                continue;
            }
            Element found = null;
            for (Element child : children(element)) {
                if (child.getTagName().equals(step) || name(child).equals(step)) {
                    if (--index == 0) {
                        found = child;
                        break;
                    }
                }
            }
            element = found;
        }
        if (element == null) {
            throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, "Invalid XPath: " + path));
        }
        selected = element;
    }

    public int getChildCount() {
        return selected == null ? 0 : children(selected).size();
    }

    public String getChildName(int index) {
        return name(children(selected).get(index));
    }

    public String getChildValue(int index) {
        return children(selected).get(index).getTextContent();
    }

    private static String name(Element element) {
        return element.getLocalName() != null ? element.getLocalName() : element.getTagName();
    }

    private static List<Element> children(Element element) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) n);
            }
        }
        return list;
    }

    // ----- added for area xml: parsing input as it is given, with events to a handler -----

    private Object handler;
    private final StringBuilder pending = new StringBuilder();
    private final ArrayList<String[]> attributes = new ArrayList<String[]>();
    private final ArrayList<String> openNames = new ArrayList<String>();
    private final ArrayList<Hashtable<String, String>> scopes = new ArrayList<Hashtable<String, String>>();

    /** A parser that gives the events of the input to the handler (an XmlEventHandler or XmlEventListener). */
    public XmlProcessor(Object handler) {
        this.handler = handler;
    }

    /** Parses the text as far as it goes; the rest waits for the next input. */
    public void input(String text) throws OAuthException {
        pending.append(text);
        process(false);
    }

    public void input(char[] data, int offset, int length) throws OAuthException {
        input(new String(data, offset, length));
    }

    public void inputText(String text) throws OAuthException {
        input(text);
    }

    /** Parses what input is left; the document must be complete. */
    public void close() throws OAuthException {
        try {
            process(true);
            if (openNames.size() > 0) {
                throw invalid("the element " + openNames.get(openNames.size() - 1) + " is not closed");
            }
        } finally {
            pending.setLength(0);
            markedAt = 0;
            line = 1;
            column = 1;
            openNames.clear();
            scopes.clear();
        }
    }

    /** The attributes of the element just started (namespace declarations left out). */
    public int getAttributeCount() {
        return attributes.size();
    }

    public String getAttributePrefix(int index) {
        return attributes.get(index)[0];
    }

    public String getAttributeName(int index) {
        return attributes.get(index)[1];
    }

    public String getAttributeValue(int index) {
        return attributes.get(index)[2];
    }

    private OAuthException invalid(String reason) {
        return ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, "Invalid XML: " + reason + "."));
    }

    private void process(boolean end) throws OAuthException {
        int i = 0;
        try {
            while (i < pending.length()) {
                int lt = pending.indexOf("<", i);
                if (lt != i) {
                    if (lt < 0 && !end) {
                        break;
                    }
                    text(pending.substring(i, lt < 0 ? pending.length() : lt), false);
                    i = lt < 0 ? pending.length() : lt;
                    continue;
                }
                String rest = pending.length() - i < 9 ? pending.substring(i) : null;
                if (!end && rest != null && ("<!--".startsWith(rest) || "<![CDATA[".startsWith(rest))) {
                    break;
                }
                String close = startsWith(i, "<!--") ? "-->" : startsWith(i, "<![CDATA[") ? "]]>" : startsWith(i, "<?") ? "?>" : ">";
                int stop = close.equals(">") ? tagEnd(i) : pending.indexOf(close, i + 2);
                if (stop < 0) {
                    if (end) {
                        throw invalid("the markup at the end is not complete");
                    }
                    break;
                }
                mark(i);
                String markup = pending.substring(i, stop + close.length());
                i = stop + close.length();
                if (close.equals("-->")) {
                    comment(markup.substring(4, markup.length() - 3));
                } else if (close.equals("]]>")) {
                    text(markup.substring(9, markup.length() - 3), true);
                } else if (close.equals(">") && !markup.startsWith("<!")) {
                    tag(markup.substring(1, markup.length() - 1));
                }
            }
        } finally {
            mark(i);
            markedAt = 0;
            pending.delete(0, i);
        }
    }

    private boolean startsWith(int at, String prefix) {
        return pending.length() - at >= prefix.length() && pending.substring(at, at + prefix.length()).equals(prefix);
    }

    // The position of the '>' that ends the tag at the position, outside quotes and a doctype's [ ]; -1 if none yet.
    private int tagEnd(int at) {
        char quote = 0;
        int brackets = 0;
        for (int i = at + 1; i < pending.length(); i++) {
            char c = pending.charAt(i);
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '[') {
                brackets++;
            } else if (c == ']') {
                brackets--;
            } else if (c == '>' && brackets <= 0) {
                return i;
            }
        }
        return -1;
    }

    private void text(String raw, boolean cdata) throws OAuthException {
        String text = cdata ? raw : decode(raw);
        if (!cdata && text.trim().length() == 0) {
            if (openNames.size() > 0 && "true".equalsIgnoreCase(config("PreserveWhitespace"))) {
                characters(text);
            } else if (handler instanceof XmlEventHandler) {
                ((XmlEventHandler) handler).onIgnorableWhitespace(text);
            } else if (handler instanceof XmlEventListener) {
                ((XmlEventListener) handler).onWhitespace(text);
            }
            return;
        }
        if (openNames.size() == 0) {
            throw invalid("text outside the document element");
        }
        characters(text);
    }

    private void characters(String text) {
        if (handler instanceof XmlEventHandler) {
            ((XmlEventHandler) handler).characters(text);
        } else if (handler instanceof XmlEventListener) {
            ((XmlEventListener) handler).onCharacters(text);
        }
    }

    private void comment(String text) {
        if (handler instanceof XmlEventHandler) {
            ((XmlEventHandler) handler).onComment(text);
        } else if (handler instanceof XmlEventListener) {
            ((XmlEventListener) handler).onComment(text);
        }
    }

    private void tag(String body) throws OAuthException {
        if (body.startsWith("/")) {
            String qname = body.substring(1).trim();
            if (openNames.size() == 0 || !openNames.get(openNames.size() - 1).equals(qname)) {
                throw invalid("the end tag " + qname + " does not match its start tag");
            }
            endTag(qname, false);
            return;
        }
        boolean empty = body.endsWith("/");
        if (empty) {
            body = body.substring(0, body.length() - 1);
        }
        int n = 0;
        while (n < body.length() && !Character.isWhitespace(body.charAt(n))) {
            n++;
        }
        String qname = body.substring(0, n);
        if (qname.length() == 0) {
            throw invalid("an element has no name");
        }
        Hashtable<String, String> scope = new Hashtable<String, String>();
        ArrayList<String[]> list = new ArrayList<String[]>();
        int i = n;
        while (true) {
            while (i < body.length() && Character.isWhitespace(body.charAt(i))) {
                i++;
            }
            if (i >= body.length()) {
                break;
            }
            int eq = body.indexOf('=', i);
            if (eq < 0) {
                throw invalid("the attribute in <" + qname + "> has no value");
            }
            String name = body.substring(i, eq).trim();
            int q = eq + 1;
            while (q < body.length() && Character.isWhitespace(body.charAt(q))) {
                q++;
            }
            char quote = q < body.length() ? body.charAt(q) : 0;
            int qend = quote == '"' || quote == '\'' ? body.indexOf(quote, q + 1) : -1;
            if (qend < 0) {
                throw invalid("the attribute " + name + " in <" + qname + "> is not quoted");
            }
            String value = decode(body.substring(q + 1, qend));
            i = qend + 1;
            if (name.equals("xmlns")) {
                scope.put("", value);
            } else if (name.startsWith("xmlns:")) {
                scope.put(name.substring(6), value);
            } else {
                int colon = name.indexOf(':');
                list.add(new String[] { colon > 0 ? name.substring(0, colon) : "", name.substring(colon + 1), value });
            }
        }
        scopes.add(scope);
        openNames.add(qname);
        attributes.clear();
        attributes.addAll(list);
        int colon = qname.indexOf(':');
        String uri = namespace(colon > 0 ? qname.substring(0, colon) : "");
        if (handler instanceof XmlEventHandler) {
            ((XmlEventHandler) handler).startElement(uri, qname.substring(colon + 1), qname, empty);
        } else if (handler instanceof XmlEventListener) {
            ((XmlEventListener) handler).onStartElement(uri, qname.substring(colon + 1), qname, empty);
        }
        if (empty) {
            endTag(qname, true);
        }
    }

    private void endTag(String qname, boolean empty) {
        int colon = qname.indexOf(':');
        String uri = namespace(colon > 0 ? qname.substring(0, colon) : "");
        openNames.remove(openNames.size() - 1);
        scopes.remove(scopes.size() - 1);
        if (handler instanceof XmlEventHandler) {
            ((XmlEventHandler) handler).endElement(uri, qname.substring(colon + 1), qname, empty);
        } else if (handler instanceof XmlEventListener) {
            ((XmlEventListener) handler).onEndElement(uri, qname.substring(colon + 1), qname, empty);
        }
    }

    // The namespace the prefix stands for in the open elements; "" when none is declared.
    private String namespace(String prefix) {
        for (int i = scopes.size() - 1; i >= 0; i--) {
            String uri = scopes.get(i).get(prefix);
            if (uri != null) {
                return uri;
            }
        }
        return "";
    }

    // The text with its character and predefined entity references resolved; others are left as they are.
    private static String decode(String text) {
        if (text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int semi = c == '&' ? text.indexOf(';', i) : -1;
            if (semi < 0) {
                sb.append(c);
                continue;
            }
            String ref = text.substring(i + 1, semi);
            String value = ref.equals("lt") ? "<" : ref.equals("gt") ? ">" : ref.equals("amp") ? "&"
                : ref.equals("quot") ? "\"" : ref.equals("apos") ? "'" : null;
            try {
                if (value == null && ref.startsWith("#x")) {
                    value = new String(Character.toChars(Integer.parseInt(ref.substring(2), 16)));
                } else if (value == null && ref.startsWith("#")) {
                    value = new String(Character.toChars(Integer.parseInt(ref.substring(1))));
                }
            } catch (IllegalArgumentException e) {
                value = null;
            }
            if (value == null) {
                sb.append(c);
            } else {
                sb.append(value);
                i = semi;
            }
        }
        return sb.toString();
    }
    // ----- added for area xml (SyncBlockParser): the position of the markup whose event is being handled -----

    private int line = 1;
    private int column = 1;
    private int markedAt = 0;

    /** The 1-based line of the markup whose event is being handled. */
    public int getLine() {
        return line;
    }

    /** The 1-based column of the markup whose event is being handled. */
    public int getColumn() {
        return column;
    }

    /** The value of the named attribute of the element just started; "" when it has none. */
    public String getAttribute(String name) {
        for (String[] attribute : attributes) {
            if (attribute[1].equals(name)) {
                return attribute[2];
            }
        }
        return "";
    }

    // Moves line and column on over the pending input up to the index.
    private void mark(int at) {
        for (; markedAt < at; markedAt++) {
            if (pending.charAt(markedAt) == '\n') {
                line++;
                column = 1;
            } else {
                column++;
            }
        }
    }
}
