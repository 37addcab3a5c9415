// Stand-in for the vendor's SSH component (not rebuilt): it only keeps settings; nothing connects or runs a command.
package BrareBex;

/**
 * SSH file transfer settings: host, files and paths, permissions, offset and authentication mode.
 */
class SshEngine extends SshTransport {
  public SshEngine(SshEventListener listener, Object source) {
    super(listener, source);
  }

  public void setStrictMode(boolean value) { set("StrictMode", String.valueOf(value)); }

  public void setFilePermissions(String value) { set("FilePermissions", value); }

  public void setRemoteFile(String value) { set("RemoteFile", value); }

  public void setTransferOffset(long offset) { set("TransferOffset", String.valueOf(offset)); }

  public void setOverwrite(boolean value) { set("Overwrite", String.valueOf(value)); }

  public void setLocalFile(String value) { set("LocalFile", value); }

  public void setRemotePath(String value) { set("RemotePath", value); }

  public void setSshAuthMode(int mode) { set("SSHAuthMode", String.valueOf(mode)); }

  public void setSshHost(String value) { set("SSHHost", value); }

  public void setLocalHost(String value) { set("LocalHost", value); }
}
