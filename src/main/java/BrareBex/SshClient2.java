package BrareBex;

/**
 * The SshClient2 class provides an embeddable ssh client.
 *
 */
public class SshClient2 implements SshCallbacks {
  private SshSession session = null;
  private SshCallbacks listener = null;
  /**
   * Creates an instance of SshClient2.
   * 
   */
  public SshClient2() {
    this(null);
  }
  
  /**
   * Creates an instance of SshClient2.
   * 
   * @param redc The object that will be notified of information state changes in the ssh connection.
   */
  public SshClient2(SshCallbacks redc) {
    this(redc, null);
  }
  
  /**
   * Creates an instance of SshClient2.
   * 
   * @param redc The object that will be notified of information state changes in the ssh connection.
   */
  public SshClient2(SshCallbacks redc, Object user) {
    this.listener = redc;
    try {
      session = new SshSession(this, (user != null) ? user : this);
      session.initializing = true;
      session.setAsyncMode(false);
      session.setCacheMode(0);
      session.setSshVersion(0x02);
      ((SshTransport) session).setCompressionAlgorithms("none,zlib");
      ((SshTransport) session).setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
      ((SshTransport) session).setMacAlgorithms("");
      session.setUser("");
      ((SshTransport) session).setPort(22);
      session.setPassword("");
      session.setTimeout(60);
    } catch(DriverException ex) {/*does nothing*/}

    session.initializing = false;
  }

  /**
   * Runs a ssh command on the host and returns the response.
   * 
   * @param s The ssh command.
   */
  public String runCommand(String s) { 
    try {
      return session.config(s);
    } catch(DriverException e) { 
      throw new ProtocolRuntimeException(e);
    } 
  }

  /**
   * Notifies the listener of the given event.
   */ 
  @Override
  public void onInfo(int level, String src) {
    if(listener != null) {
      listener.onInfo(level, src);
    }
  }

  /**
   * Notifies the listener of the given event.
   */
  @Override
  public void onWarning(int level, String src) {
    if(listener != null) {
      listener.onWarning(level, src);
    }
  }

  /**
   * Notifies the listener of the given event.
   */
  @Override
  public void onError(int level, String src) {
    if(listener != null) {
      listener.onError(level, src);
    }
  }

  /**
   * Notifies the listener of the given event.
   */
  @Override
  public void onErrorDetail(int level, String src, String data) {
    if(listener != null) {
      listener.onErrorDetail(level, src, data);
    }
  }

  /**
   * Notifies the listener of the given event.
   */  
  @Override
  public void onBanner(String[] p) {
    if(listener != null) {
      listener.onBanner(p);
    }
  }

  /**
   * Notifies the listener of the given event.
   */  
  @Override
  public void onPrompt(String s1, String s2, String s3, String[] ss, boolean pwd) {
    if(listener != null) {
      listener.onPrompt(s1, s2, s3, ss, pwd);
    }
  }

  /**
   * Notifies the listener of the given event.
   */
  @Override
  public void onHostKey(byte[] ss, String s1, String s2, String s3, String s4, String s5, boolean[] bs) {
    if(listener != null) {
      listener.onHostKey(ss, s1, s2, s3, s4, s5, bs);
    }
  }

  /**
   * Notifies the listener of the given event.
   */
  @Override
  public void onAuthMethod(String method) {
    if(listener != null) {
      listener.onAuthMethod(method);
    }
  }

  /**
   * Notifies the listener of the given event.
   */
  @Override
  public void onInput(byte[] ss) {
    if(listener != null) {
      listener.onInput(ss);
    }
  }

  /**
   * Notifies the listener of the given event.
   */
  @Override
  public void onOutput(byte[] ss) {
    if(listener != null) {
      listener.onOutput(ss);
    }
  }
}
