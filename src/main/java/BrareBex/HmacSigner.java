package BrareBex;

import java.nio.charset.StandardCharsets;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes an HMAC of text data with a key (hash type 13 SHA-256, 14 SHA-384, 15 SHA-512).
 */
class HmacSigner
{
  private int hashType = 13;
  private boolean urlSafe = false;
  private byte[] key = new byte[0];
  private byte[] data = new byte[0];
  private byte[] signature;

  public void setHashType(int hashType)
  {
    this.hashType = hashType;
  }

  /** Whether the text form of the signature is base64url rather than base64; getSignature gives the bytes. */
  public void setUrlSafe(boolean urlSafe)
  {
    this.urlSafe = urlSafe;
  }

  public void setKey(byte[] key)
  {
    this.key = key;
  }

  public void setData(String data)
  {
    this.data = data.getBytes(StandardCharsets.UTF_8);
  }

  public void sign()
  {
    String algorithm = hashType == 13 ? "HmacSHA256" : hashType == 14 ? "HmacSHA384" : hashType == 15 ? "HmacSHA512" : null;
    if (algorithm == null)
      throw new DriverException(270, "Unsupported HMAC hash type: " + hashType + ".");
    try
    {
      Mac mac = Mac.getInstance(algorithm);
      mac.init(new SecretKeySpec(key, algorithm));
      signature = mac.doFinal(data);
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
