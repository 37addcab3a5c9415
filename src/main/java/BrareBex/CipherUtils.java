package BrareBex;

import org.bouncycastle.crypto.StreamCipher;

/**
 * Helpers of the stream cipher cores.
 */
class CipherUtils
{
  /**
   * XORs the cipher's next keystream bytes into the data, in place.
   */
  static void apply(byte[] data, StreamCipher cipher) {
    cipher.processBytes(data, 0, data.length, data, 0);
  }
}
