package BrareBex;

public class Sha512_224Digest extends DigestAlgorithm
{
  public Sha512_224Digest() throws CryptoException
  {
    super("SHA-512/224", null);
  }
}
