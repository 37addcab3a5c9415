package BrareBex;

import java.util.Vector;

/**
 * Records the XML text of an element while it is being read: start tags, attributes, text and
 * end tags are written into a buffer that toString() returns.
 */
public class TreeEntry {

  private String name;
  private boolean active;
  private StringBuilder xml = new StringBuilder();
  private Vector<String> open = new Vector<String>();
  private boolean startPending = false;

  public TreeEntry(String name, boolean active) {
    this.name = name;
    this.active = active;
  }

  public String getName() {
    return name;
  }

  public boolean isActive() {
    return active;
  }

  /**
   * Opens a child element.
   */
  public void writeValue(String element) {
    closeStartTag();
    xml.append('<').append(element);
    open.add(element);
    startPending = true;
  }

  /**
   * Adds an attribute to the start tag that is still open.
   */
  public void addAttribute(String attrName, String value) {
    if (!startPending) {
      throw new OAuthException("TreeEntry", "Attribute " + attrName + " cannot be written after the content of " + name + ".");
    }
    xml.append(' ').append(attrName).append("=\"").append(escape(value)).append('"');
  }

  /**
   * Appends text content to the element that is open.
   */
  public void appendValue(String text) {
    if (text == null) {
      return;
    }
    closeStartTag();
    xml.append(escape(text));
  }

  /**
   * Writes a complete child element holding the given text.
   */
  public void addProperty(String tagName, String propName) {
    closeStartTag();
    xml.append('<').append(tagName).append('>').append(escape(propName)).append("</").append(tagName).append('>');
  }

  /**
   * Removes the complete child elements of the given name written so far.
   */
  public void removeTag(String tagName) {
    String tag = java.util.regex.Pattern.quote(tagName);
    String text = xml.toString().replaceAll("<" + tag + "(\\s[^<>]*)?/>|<" + tag + "(\\s[^<>]*)?>[^<]*</" + tag + ">", "");
    xml.setLength(0);
    xml.append(text);
  }

  /**
   * Closes the innermost open element.
   */
  public void close() {
    if (open.isEmpty()) {
      return;
    }
    String element = open.remove(open.size() - 1);
    if (startPending) {
      xml.append("/>");
      startPending = false;
    } else {
      xml.append("</").append(element).append('>');
    }
  }

  /**
   * Closes the open elements down to and including the one named alias.
   */
  public void end(String alias) {
    if (!open.contains(alias)) {
      return;
    }
    while (!open.isEmpty()) {
      boolean last = open.get(open.size() - 1).equals(alias);
      close();
      if (last) {
        break;
      }
    }
  }

  /**
   * Drops all the text recorded so far.
   */
  public void clear() {
    xml.setLength(0);
    open.clear();
    startPending = false;
  }

  private void closeStartTag() {
    if (startPending) {
      xml.append('>');
      startPending = false;
    }
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  @Override
  public String toString() {
    return xml.toString();
  }

  /**
   * Closes all the elements still open.
   */
  public void end() {
    while (!open.isEmpty()) {
      close();
    }
  }
}
