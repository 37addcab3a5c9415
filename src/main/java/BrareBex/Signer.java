// Stand-in for the vendor's RNIF (RosettaNet) message component's signing part (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

import java.io.File;

/**
 * The signing settings of an RNIF message: key store, passwords, algorithm, RNIF version and whether the
 * prologue is included.
 */
class Signer extends ComponentSettings
{
  private boolean signingEnabled = true;

  Signer(Object owner)
  {
  }

  public boolean isSigningEnabled()
  {
    return signingEnabled;
  }

  public void setCompressionEnabled(boolean value)
  {
    signingEnabled = value;
  }

  /** Sets the key store file; with check set, a file that does not exist is an error. */
  public void setKeyStorePath(String path, boolean check) throws DriverException
  {
    if (check && !new File(path).isFile())
    {
      throw new DriverException(3005, "Key store file not found: " + path + ".");
    }
    set("KeyStorePath", path);
  }

  public void setPassword(String value) { set("Password", value); }

  public void setPrivateKeyPassword(String value) { set("PrivateKeyPassword", value); }

  public void setEncryptionAlgorithm(String value) { set("EncryptionAlgorithm", value); }

  public void setRnifVersion(int value) { set("RnifVersion", value); }

  public void reset()
  {
    signingEnabled = true;
    set("KeyStorePath", "");
    set("Password", "");
    set("PrivateKeyPassword", "");
  }
}
