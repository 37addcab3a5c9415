package BrareBex;

public class Sha256Digest extends DigestAlgorithm
{
  public Sha256Digest() throws CryptoException
  {
    super("SHA-256", null);
  }
}
