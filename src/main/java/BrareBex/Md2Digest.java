package BrareBex;

public class Md2Digest extends DigestAlgorithm
{
  public Md2Digest() throws CryptoException
  {
    super("MD2", null);
  }
}
