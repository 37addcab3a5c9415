package BrareBex;

/**
 * Takes the events of an XmlProcessor that parses input as it is given: elements, their text (CDATA
 * sections included), whitespace between elements, comments, processing instructions and the doctype.
 */
public interface XmlEventHandler {
    void characters(String content);

    void onEntity(String content);

    void startElement(String namespace, String localName, String qualifiedName, boolean emptyTag);

    void endElement(String namespace, String localName, String resolvedName, boolean isEmpty);

    void attributeValue(String name, String content);

    void onComment(String text);

    void onProcessingInstruction(int stag, String tag);

    void onEntityList(String text, String[] entityList);

    void onIgnorableWhitespace(String whitespace);

    void onDoctype(String doctype);

    void onNotation(String name, String doctype);

    void onCdata(String cdata);
}
