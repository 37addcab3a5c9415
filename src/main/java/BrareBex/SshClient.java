/*
 * Wraps an SshEngine and relays every engine event to an optional handler. The constructor
 * registers this object as the engine's listener and loads default settings while the initializing
 * flag is set. getString reads configuration values back, turning driver errors into unchecked
 * exceptions.
 */
package BrareBex;

/**
 * Wraps an SSH component and forwards its events to a handler.
 * 
 */
public class SshClient implements SshEventListener
{
  private SshEngine obj = null;
  private SshEventListener handler = null;

  /**
   * Constructs a new instance.
   */
  public SshClient()
  {
    this(null);
  }

  /**
   * Constructs a new instance.
   * 
   * @param handler
   *          the handler
   */
  public SshClient(SshEventListener handler)
  {
    this(handler, null);
  }

  /**
   * Constructs a new instance.
   * 
   * @param handler
   *          the handler
   * @param listener
   *          the event source object, this instance when null
   */
  public SshClient(SshEventListener handler, Object listener)
  {
    this.handler = handler;
    try
    {
      // Passing this as the listener routes every engine event through the methods below. The
      // event source defaults to this when no listener object is given.
      obj = new SshEngine(this, listener == null ? this : listener);
      // The initializing flag stays set while the defaults below are applied, and it is cleared
      // afterward in every case.
      obj.initializing = true;
      obj.setStrictMode(false);
      // In Unix octal mode, "0600" grants read and write to the owner only.
      obj.setFilePermissions("0600");
      obj.setRemoteFile("");
      obj.setTransferOffset(0);
      obj.setOverwrite(false);
      obj.setLocalFile("");
      obj.setRemotePath("");
      obj.setSshAuthMode(2);
      ((SshTransport) obj).setCompressionAlgorithms("none,zlib");
      ((SshTransport) obj).setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
      ((SshTransport) obj).setUser("");
      obj.setSshHost("");
      ((SshTransport) obj).setPort(22);
      obj.setLocalHost("");
      obj.setTimeout(60);
    }
    catch(DriverException e)
    {}
    obj.initializing = false;
  }

  /**
   * 
   * @param keyName
   *          the keyName value
   * @return the returned value
   */
  public String getString(String keyName)
  {
    try
    {
      // A DriverException from the lookup is rethrown wrapped in ProtocolRuntimeException, so
      // callers need not declare it.
      return obj.config(keyName);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  @Override
  public void onDebug(int debugId, String message)
  {
    // Every callback forwards its arguments unchanged to the handler when one is set. With no
    // handler, events are dropped.
    if(handler != null)
      handler.onDebug(debugId, message);
  }

  @Override
  public void onMessage(String name, int code, String message)
  {
    if(handler != null)
      handler.onMessage(name, code, message);
  }

  @Override
  public void onWarning(int warningId, String message)
  {
    if(handler != null)
      handler.onWarning(warningId, message);
  }

  @Override
  public void onPrompt(int code, String instruction, String promptName, String user)
  {
    if(handler != null)
      handler.onPrompt(code, instruction, promptName, user);
  }

  @Override
  public void onPromptAnswer(int errorId, String instruction, String promptName, String user, String answer)
  {
    if(handler != null)
      handler.onPromptAnswer(errorId, instruction, promptName, user, answer);
  }

  @Override
  public void onChallenge(int returnCode, String keyName, String instruction)
  {
    if(handler != null)
      handler.onChallenge(returnCode, keyName, instruction);
  }

  @Override
  public void onHostKeys(String[] keys)
  {
    if(handler != null)
      handler.onHostKeys(keys);
  }

  @Override
  public void onAuthRequest(String returnCode, String type, String user, String[] instruction, boolean key)
  {
    if(handler != null)
      handler.onAuthRequest(returnCode, type, user, instruction, key);
  }

  @Override
  public void onKeyExchange(byte[] token, String data, String destinationName, String instruction, String name, String code, boolean[] sequenceNum)
  {
    if(handler != null)
      handler.onKeyExchange(token, data, destinationName, instruction, name, code, sequenceNum);
  }

  @Override
  public void onBanner(String banner)
  {
    if(handler != null)
      handler.onBanner(banner);
  }

  @Override
  public void onHostInfo(int port, String name, String keyName, String langId, String[] languages)
  {
    if(handler != null)
      handler.onHostInfo(port, name, keyName, langId, languages);
  }

  @Override
  public void onTransfer(int returnCode, String type, String user, String instruction, long signalType, int dataId, byte[] buffer)
  {
    if(handler != null)
      handler.onTransfer(returnCode, type, user, instruction, signalType, dataId, buffer);
  }
}
