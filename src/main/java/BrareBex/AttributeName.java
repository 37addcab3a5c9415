package BrareBex;

/**
 * An attribute name with its namespace prefix, if it has one.
 */
class AttributeName
{
  public final String qualifiedName;

  AttributeName(String prefix, String localName)
  {
    this.qualifiedName = prefix.length() == 0 ? localName : prefix + ":" + localName;
  }
}
