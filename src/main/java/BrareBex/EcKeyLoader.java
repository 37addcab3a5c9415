package BrareBex;

import java.security.PrivateKey;
import java.security.interfaces.ECPrivateKey;

/**
 * Takes the elliptic-curve private key of a certificate in a certificate store.
 */
class EcKeyLoader
{
  private PrivateKey privateKey;

  public void loadKey(int storeType, String store, String password, String subject)
  {
    ProtocolCommand cert = new ProtocolCommand(storeType, store, password, subject);
    if (!cert.hasPrivateKey())
      throw new DriverException(272, "The certificate has no private key.");
    if (!(cert.getPrivateKey() instanceof ECPrivateKey))
      throw new DriverException(272, "The certificate's key is not an EC key.");
    privateKey = cert.getPrivateKey();
  }

  /** As loadKey; the settings (for example "UseInternalSecurityAPI=true") need nothing more: the JDK's API is used. */
  public void loadKey(int storeType, String store, String password, String subject, String settings)
  {
    loadKey(storeType, store, password, subject);
  }

  public PrivateKey getPrivateKey()
  {
    return privateKey;
  }
}
