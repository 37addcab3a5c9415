package BrareBex;

import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The RC4 (ARCFOUR) keystream of BouncyCastle, keyed from the raw key bytes.
 */
class Rc4Engine extends RC4Engine
{
  void init(byte[] key) {
    init(true, new KeyParameter(key));
  }
}
