package BrareBex;

import java.util.Arrays;
import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * The ChaCha keystream in 64-byte blocks, through BouncyCastle: a 16- or 32-byte key, the first 8 bytes of the IV
 * as nonce, the block counter to start from and the number of rounds.
 */
class KeystreamEngine
{
  private ChaChaEngine engine;

  void init(byte[] key, byte[] iv, long counter, int rounds) {
    engine = new ChaChaEngine(rounds);
    engine.init(true, new ParametersWithIV(new KeyParameter(key), Arrays.copyOf(iv, 8)));
    engine.skip(counter * 64);
  }

  /**
   * XORs the next block of keystream into the block.
   */
  void nextBlock(byte[] block) {
    engine.processBytes(block, 0, block.length, block, 0);
  }
}
