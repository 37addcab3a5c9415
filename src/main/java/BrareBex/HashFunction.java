package BrareBex;

/**
 * A hash function selected by algorithm name.
 */
public interface HashFunction
{
  void setAlgorithm(String algorithm) throws CryptoException;

  void update(byte[] bytes, int offset, int length, boolean lastBlock) throws CryptoException;

  void reset() throws CryptoException;

  byte[] getDigest();

  HashFunction copy() throws DriverException;
}
