package BrareBex;

/**
 * A namespace declaration (prefix and URI) made on an element that is being written.
 */
public class ChildElement {

  private String uri;
  private String prefix;
  private boolean declared = false;

  public ChildElement(String uri, String prefix) {
    this.uri = uri;
    this.prefix = prefix;
  }

  public String getName() {
    return prefix;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getUri() {
    return uri;
  }

  public boolean hasUri(String ns) {
    return uri == null ? ns == null : uri.equals(ns);
  }

  public boolean isDeclared() {
    return declared;
  }

  public void setDeclared(boolean declared) {
    this.declared = declared;
  }
}
