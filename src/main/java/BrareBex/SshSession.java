// Stand-in for the vendor's SSH component (not rebuilt): it only keeps settings; nothing connects or runs a command.
package BrareBex;

/**
 * SSH session settings: protocol version, authentication methods, modes and debugging.
 */
class SshSession extends SshTransport {
  public SshSession(Object listener, Object source) {
    super(listener, source);
  }

  public void setAsyncMode(boolean value) { set("AsyncMode", String.valueOf(value)); }

  public void setCacheMode(int mode) { set("CacheMode", String.valueOf(mode)); }

  public void setSshVersion(int version) { set("SSHVersion", String.valueOf(version)); }

  public void setDebug(boolean value) { set("Debug", String.valueOf(value)); }

  public void setAuthMethods(String value) { set("SSHAuthMethods", value); }
}
