package BrareBex;

public class Sha512Digest extends DigestAlgorithm
{
  public Sha512Digest() throws CryptoException
  {
    super("SHA-512", null);
  }
}
