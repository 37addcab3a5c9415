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
}
