package BrareBex;

public class Sha224Digest extends DigestAlgorithm
{
  public Sha224Digest() throws CryptoException
  {
    super("SHA-224", null);
  }
}
