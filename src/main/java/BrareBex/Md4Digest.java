package BrareBex;

public class Md4Digest extends DigestAlgorithm
{
  public Md4Digest() throws CryptoException
  {
    super("MD4", null);
  }
}
