package BrareBex;

import java.util.Vector;

/**
 * A name=value parameter of a header value, as in "text/plain; charset=utf-8".
 */
public class HeaderParameter {
  private final String name;
  private final String value;

  public HeaderParameter(String name, String value) {
    this.name = name;
    this.value = value;
  }

  // The parameters that follow the first ';' of a header value; quotes around values are removed.
  public static Vector parseAll(String headerValue) {
    Vector result = new Vector();
    if (headerValue == null) {
      return result;
    }
    String[] items = headerValue.split(";");
    for (int i = 1; i < items.length; i++) {
      int eq = items[i].indexOf('=');
      if (eq < 0) {
        continue;
      }
      String value = items[i].substring(eq + 1).trim();
      if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
        value = value.substring(1, value.length() - 1);
      }
      result.add(new HeaderParameter(items[i].substring(0, eq).trim(), value));
    }
    return result;
  }

  public boolean hasName(String other) {
    return name.equalsIgnoreCase(other);
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
