package BrareBex;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * Signs text with an EC private key (hash type 2 SHA-256, 3 SHA-384, 4 SHA-512); the signature is
 * R and S side by side (IEEE P1363), as JWS wants it.
 */
class EcdsaSigner
{
  private int hashType = 2;
  private PrivateKey key;
  private byte[] data = new byte[0];
  private byte[] signature;

  public void setHashType(int hashType)
  {
    this.hashType = hashType;
  }

  public void setKey(PrivateKey key)
  {
    this.key = key;
  }

  public void setSigningInput(String signingInput)
  {
    data = signingInput.getBytes(StandardCharsets.UTF_8);
  }

  public void sign()
  {
    if (key == null)
      throw new DriverException(270, "No signing key.");
    String hash = hashType == 3 ? "SHA384" : hashType == 4 ? "SHA512" : "SHA256";
    try
    {
      Signature signer = Signature.getInstance(hash + "withECDSAinP1363Format");
      signer.initSign(key);
      signer.update(data);
      signature = signer.sign();
    }
    catch (Exception e)
    {
      throw new DriverException(e, 270, "Could not sign: " + DriverException.describe(e));
    }
  }

  public byte[] getSignature()
  {
    return signature;
  }
}
