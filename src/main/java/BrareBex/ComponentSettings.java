package BrareBex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The settings of an embedded component; its owner reads them back by name (case ignored) with resolve.
 */
abstract class ComponentSettings
{
  private final Map<String, String> settings = new LinkedHashMap<String, String>();

  protected void set(String name, Object value)
  {
    settings.put(name.toLowerCase(), String.valueOf(value));
  }

  /** The certificate a client authenticates with, kept by its subject. */
  protected void setCertificate(ProtocolCommand certificate)
  {
    set("Certificate", certificate.getSubject());
  }

  /** The value of the named setting as its setter took it; a name it does not have is an error. */
  public String resolve(String name) throws ParseException
  {
    String value = settings.get(name.toLowerCase());
    if (value == null)
    {
      throw new ParseException(304, "Unknown setting: " + name + ".");
    }
    return value;
  }
}
