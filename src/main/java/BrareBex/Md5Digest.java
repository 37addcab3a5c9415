package BrareBex;

public class Md5Digest extends DigestAlgorithm
{
  public Md5Digest() throws CryptoException
  {
    super("MD5", null);
  }
}
