package BrareBex;

public class Sha512_256Digest extends DigestAlgorithm
{
  public Sha512_256Digest() throws CryptoException
  {
    super("SHA-512/256", null);
  }
}
