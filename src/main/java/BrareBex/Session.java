// Stand-in for the vendor's messaging client session component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded client session (verbosity, mode, prompt, output level, timeout) and the
 * certificate it is given; its owner reads them back by name with query.
 */
class Session extends ComponentSettings
{
  boolean initializing;

  Session(ClientListener listener, Object source)
  {
  }

  public void setVerbose(boolean value) { set("Verbose", value); }

  public void setMode(int value) { set("Mode", value); }

  public void setPrompt(String value) { set("Prompt", value); }

  public void setOutputLevel(int value) { set("OutputLevel", value); }

  public void setTimeout(int value) { set("Timeout", value); }

  public void execute(ProtocolCommand certificate) { setCertificate(certificate); }

  public String query(String name) { return resolve(name); }
}
