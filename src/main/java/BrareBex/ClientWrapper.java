/*
 * Wraps a Session that reports its events back to this object, so callers can send commands and
 * queries without handling checked exceptions. The constructor applies the session defaults. Every
 * ClientListener callback the session fires is passed on to an optional delegate listener. A
 * DriverException from a command or query is rethrown as a ProtocolRuntimeException.
 */
package BrareBex;

public class ClientWrapper implements ClientListener
{
  private Session session = null;
  /**
   * Optional delegate; when it is null, every callback is dropped.
   */
  private ClientListener clientListener = null;

  public ClientWrapper() {
    this(null);
  }

  public ClientWrapper(ClientListener listener) {
    this(listener, null);
  }

  public ClientWrapper(ClientListener listener, Object sessionData) {
    clientListener = listener;
    try {
      // The wrapper registers itself as the session's listener. It is also the session data object
      // when sessionData is null.
      session = new Session(this, (sessionData != null) ? sessionData : (Object) this);
      // initializing stays true while the defaults below are set. A DriverException from any
      // setter is swallowed and the setters after it are not run, but the flag is still cleared
      // afterwards.
      session.initializing = true;
      session.setVerbose(false);
      session.setMode(0);
      session.setPrompt("");
      session.setOutputLevel(0);
      session.setTimeout(60);
    }
    catch (DriverException ex) {
    }
    session.initializing = false;
  }

  public void sendCommand(String command) {
    try {
      session.execute(new ProtocolCommand(command));
    }
    catch (DriverException ex) {
      // Wrapping the checked DriverException means sendCommand needs no throws clause.
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void sendCommand(int target, String command, String argument, String sub) {
    try {
      // Builds the command from four parts instead of one string, and wraps failures the same way.
      session.execute(new ProtocolCommand(target, command, argument, sub));
    }
    catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public String queryValue(String command) {
    try {
      // Returns the session's answer as is; failures are rethrown unchecked, as in sendCommand.
      return session.query(command);
    }
    catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  /**
   * Every callback below forwards its arguments unchanged to clientListener when one exists.
   */
  @Override
  public void onResponse(int mode, String message) {
    if (clientListener != null)
      clientListener.onResponse(mode, message);
  }

  @Override
  public void onMessage(String type, int time, String message) {
    if (clientListener != null)
      clientListener.onMessage(type, time, message);
  }

  @Override
  public void onError(int error, String message) {
    if (clientListener != null)
      clientListener.onError(error, message);
  }

  @Override
  public void onWarning(int impact, String message) {
    if (clientListener != null)
      clientListener.onWarning(impact, message);
  }

  @Override
  public void onPrompt(String prompt, int timeoutSeconds) {
    if (clientListener != null)
      clientListener.onPrompt(prompt, timeoutSeconds);
  }

  @Override
  public void onStatus(int num, String text, String description) {
    if (clientListener != null)
      clientListener.onStatus(num, text, description);
  }

  @Override
  public void onEntry(String name, int size, String date, int attr, String hash, int[] percent) {
    if (clientListener != null)
      clientListener.onEntry(name, size, date, attr, hash, percent);
  }

  @Override
  public void onFile(String path, int size, String hash, int accessTime, String version) {
    if (clientListener != null)
      clientListener.onFile(path, size, hash, accessTime, version);
  }

  @Override
  public void onTransfer(String path, int size, String hash, int accessTime, String version, int offset, int remaining) {
    if (clientListener != null)
      clientListener.onTransfer(path, size, hash, accessTime, version, offset, remaining);
  }

  @Override
  public void onKey(byte[] data, String id, String method, String date, boolean[] indices) {
    if (clientListener != null)
      clientListener.onKey(data, id, method, date, indices);
  }

  @Override
  public void onText(String text) {
    if (clientListener != null)
      clientListener.onText(text);
  }

}
