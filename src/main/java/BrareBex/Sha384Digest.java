package BrareBex;

public class Sha384Digest extends DigestAlgorithm
{
  public Sha384Digest() throws CryptoException
  {
    super("SHA-384", null);
  }
}
