package BrareBex;

public class Blake2sDigest extends DigestAlgorithm
{
  public Blake2sDigest() throws CryptoException
  {
    super("BLAKE2S-256", null);
  }
}
