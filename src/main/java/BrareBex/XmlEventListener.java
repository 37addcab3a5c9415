package BrareBex;

/**
 * Takes the events of an XmlProcessor that parses input as it is given, for readers that pass
 * elements on as they stream by.
 */
public interface XmlEventListener {
    void onCharacters(String text);

    void onStartElement(String uri, String name, String raw, boolean defferedText);

    void onEndElement(String uri, String rawName, String raw, boolean defferedText);

    void onEntity(String entityName, String value);

    void onComment(String data);

    void onError(int row, String data);

    void onDirective(String data, String[] values);

    void onPrefixEnd(String path);

    void onWhitespace(String data);

    void onSection(String name);

    void onDeclaration(String version, String encoding);

    void onReference(String url);
}
