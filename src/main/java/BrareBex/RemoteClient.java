// Stand-in for the vendor's remote messaging client component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded remote client (host, port, user, password, database, region, retries, delay,
 * timeout, security) and the certificate it is sent; its owner reads them back by name with query.
 */
class RemoteClient extends ComponentSettings {
  boolean configuring;

  RemoteClient(ClientEventSink listener, Object target) {
  }

  public void setSecure(boolean value) { set("Secure", value); }

  public void setPort(int value) { set("Port", value); }

  public void setHost(String value) { set("Host", value); }

  public void setUser(String value) { set("User", value); }

  public void setRetries(int value) { set("Retries", value); }

  public void setFlags(int value) { set("Flags", value); }

  public void setPassword(String value) { set("Password", value); }

  public void setVerbose(boolean value) { set("Verbose", value); }

  public void setDatabase(String value) { set("Database", value); }

  public void setRegion(String value) { set("Region", value); }

  public void setDelay(int value) { set("Delay", value); }

  public void setTimeout(int value) { set("Timeout", value); }

  public void send(ProtocolCommand certificate) { setCertificate(certificate); }

  public String query(String name) { return resolve(name); }
}
