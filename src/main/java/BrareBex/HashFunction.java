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

  /**
   * Argon2 (type 0 Argon2d, 1 Argon2i, 2 Argon2id; version 1.3) of the password, through BouncyCastle.
   */
  static byte[] argon2(int type, byte[] password, byte[] salt, int passes, int memoryKiB, int parallelism, int length)
  {
    org.bouncycastle.crypto.generators.Argon2BytesGenerator generator = new org.bouncycastle.crypto.generators.Argon2BytesGenerator();
    generator.init(new org.bouncycastle.crypto.params.Argon2Parameters.Builder(type)
        .withVersion(org.bouncycastle.crypto.params.Argon2Parameters.ARGON2_VERSION_13).withSalt(salt)
        .withIterations(passes).withMemoryAsKB(memoryKiB).withParallelism(parallelism).build());
    byte[] out = new byte[length];
    generator.generateBytes(password, out);
    return out;
  }
}
