package BrareBex;

/**
 * Told of the events of an event parser: elements, attributes, objects, namespaces, entities, text and log lines.
 */
public interface ParserEvents {
  void onStartElement(String namespace, String name, int depth, String qualifiedName);

  void onAttribute(String namespace, String name, String value);

  void onEndDocument();

  void onEndElement(String namespace, String name, int depth, String qualifiedName);

  void onError(int code, String description);

  void onProperty(String name, String value);

  void onStartObject(String path, String name, String type, String value);

  void onNamespace(String prefix, String uri, String scope);

  void onEntity(String name, String publicId, String systemId);

  void onText(String text);

  void onEndObject(String path, String name, String type, String value);

  void onLog(int level, String message, int code, String source, String target, String detail, String type, int depth);
}
