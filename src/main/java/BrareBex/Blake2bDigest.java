package BrareBex;

public class Blake2bDigest extends DigestAlgorithm
{
  public Blake2bDigest() throws CryptoException
  {
    super("BLAKE2B-512", null);
  }
}
