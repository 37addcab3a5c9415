package BrareBex;

import java.util.Arrays;
import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * The Salsa20 keystream in 64-byte blocks, through BouncyCastle: a 16- or 32-byte key, the first nonceSize bytes
 * of the IV as nonce (8: Salsa20 with the given number of rounds; 24: XSalsa20, a 32-byte key and 20 rounds), and
 * the block counter to start from.
 */
class SalsaKeystream
{
  private Salsa20Engine engine;

  void init(byte[] key, byte[] iv, long counter, int rounds, int nonceSize) throws CryptoException {
    if (nonceSize != 8 && nonceSize != 24) {
      throw new CryptoException("The Salsa20 nonce must be 8 or 24 bytes.");
    }
    if (iv == null || iv.length < nonceSize) {
      throw new CryptoException("The IV must hold at least " + nonceSize + " bytes.");
    }
    try {
      engine = nonceSize == 24 ? new XSalsa20Engine() : new Salsa20Engine(rounds);
      engine.init(true, new ParametersWithIV(new KeyParameter(key), Arrays.copyOf(iv, nonceSize)));
      engine.skip(counter * 64);
    } catch (IllegalArgumentException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  /**
   * XORs the next block of keystream into the block.
   */
  void process(byte[] block) {
    engine.processBytes(block, 0, block.length, block, 0);
  }
}
