// Stand-in for the vendor's SSH component (not rebuilt): it only keeps settings; nothing connects or runs a command.
package BrareBex;

import java.util.Map;
import java.util.TreeMap;

/**
 * Settings of an SSH connection (algorithms, user, port, timeout) and other configuration settings by name.
 */
class SshTransport {
  public boolean initializing = false;
  protected final Object listener;
  protected final Object source;
  private final Map<String, String> settings = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
  private String password = "";

  public SshTransport(Object listener, Object source) {
    this.listener = listener;
    this.source = source;
  }

  protected void set(String name, String value) {
    settings.put(name, value == null ? "" : value);
  }

  public void setCompressionAlgorithms(String value) { set("SSHCompressionAlgorithms", value); }

  public void setEncryptionAlgorithms(String value) { set("SSHEncryptionAlgorithms", value); }

  public void setMacAlgorithms(String value) { set("SSHMacAlgorithms", value); }

  public void setUser(String value) { set("SSHUser", value); }

  public void setPassword(String value) { password = value == null ? "" : value; }

  public void setPort(int port) { set("SSHPort", String.valueOf(port)); }

  public void setTimeout(int seconds) { set("Timeout", String.valueOf(seconds)); }

  /**
   * "Name=Value" sets a setting and returns an empty string; "Name" returns the setting's value, empty when unset.
   */
  public String config(String text) {
    if (text == null) {
      return "";
    }
    int eq = text.indexOf('=');
    if (eq >= 0) {
      set(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
      return "";
    }
    String value = settings.get(text.trim());
    return value == null ? "" : value;
  }
}
