/*
 * Digest whose algorithm name RIPEMD160 is handed to the base class. The no-argument constructor
 * passes null data.
 */
package BrareBex;

public class Ripemd160Digest extends DigestAlgorithm
{
  public Ripemd160Digest()
    throws CryptoException
  {
    this(null);
  }
  public Ripemd160Digest(byte[] data) throws CryptoException {
    super("RIPEMD160", data);
  }
}
