package BrareBex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash engine over a java.security MessageDigest of the given algorithm name; data, when given, is
 * hashed first.
 */
public class DigestAlgorithm extends HashEngine
{
  private MessageDigest md;

  public DigestAlgorithm(String algorithm, byte[] data) throws CryptoException
  {
    try {
      this.md = MessageDigest.getInstance(algorithm);
    } catch (NoSuchAlgorithmException e) {
      throw new CryptoException("Could not create hash algorithm: \"" + algorithm + "\" not supported.");
    }
    this.hashSizeValue = this.md.getDigestLength() * 8;
    if (data != null) {
      this.md.update(data);
    }
  }

  @Override
  public void initialize()
  {
    this.md.reset();
  }

  @Override
  protected void hashCore(byte[] data, int offset, int length)
  {
    this.md.update(data, offset, length);
  }

  @Override
  protected byte[] hashFinal()
  {
    return this.md.digest();
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    DigestAlgorithm copy = (DigestAlgorithm)super.clone();
    copy.md = (MessageDigest)this.md.clone();
    return copy;
  }
}
