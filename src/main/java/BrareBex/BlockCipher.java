package BrareBex;

import java.util.Arrays;

/**
 * Base of the block cipher modes. A core loads its key in its constructor and turns {@code block} in place in
 * processBlock(); this base runs it over whole messages in ECB or CBC (with PKCS#7 padding), CFB (segments of
 * segmentSize bytes) or CTR mode. A stream core (streamMode) XORs its own keystream into the block, so both
 * directions are the same and no padding is used.
 */
abstract class BlockCipher
{
  static final int MODE_CBC = 0;
  static final int MODE_ECB = 1;
  static final int MODE_CFB = 2;
  static final int MODE_CTR = 3;

  static final int PADDING_NONE = 0;
  static final int PADDING_PKCS7 = 1;

  // The operation processBlock() runs for; only in ECB and CBC decryption (3, 4) does a core apply its inverse.
  protected static final int ENCRYPT_ECB = 1;
  protected static final int ENCRYPT_CBC = 2;
  protected static final int DECRYPT_ECB = 3;
  protected static final int DECRYPT_CBC = 4;
  protected static final int KEYSTREAM = 5;

  protected byte[] block;
  protected int operation;
  // state and abilities reported by the core
  protected boolean hasKey;
  protected boolean hasIv;
  protected boolean streamMode;
  protected boolean supportsCounterMode;
  protected boolean supportsMultiBlock;

  private final byte[] iv;
  private final int blockSize;
  private final int mode;
  private final int padding;
  private final int segmentSize;

  BlockCipher(byte[] iv, int blockSize, int ivLength, int mode, int padding, int segmentSize) {
    this.iv = iv == null ? null : Arrays.copyOf(iv, ivLength);
    this.hasIv = iv != null;
    this.blockSize = blockSize;
    this.mode = mode;
    this.padding = padding;
    this.segmentSize = segmentSize > 0 && segmentSize <= blockSize ? segmentSize : blockSize;
  }

  protected abstract void processBlock() throws Exception;

  public byte[] encrypt(byte[] data) throws Exception {
    return run(data, true);
  }

  public byte[] decrypt(byte[] data) throws Exception {
    return run(data, false);
  }

  private byte[] run(byte[] data, boolean encrypt) throws Exception {
    boolean chained = !streamMode && (mode == MODE_ECB || mode == MODE_CBC);
    if (!streamMode && mode != MODE_ECB && !hasIv) {
      throw new CryptoException("An IV is required for this cipher mode.");
    }
    if (!streamMode && mode == MODE_CTR && !supportsCounterMode) {
      throw new CryptoException("The cipher does not support counter mode.");
    }
    if (!streamMode && (mode < MODE_CBC || mode > MODE_CTR)) {
      throw new CryptoException("Unknown cipher mode: " + mode + ".");
    }
    if (chained && encrypt && padding == PADDING_PKCS7) {
      int pad = blockSize - data.length % blockSize;
      data = Arrays.copyOf(data, data.length + pad);
      Arrays.fill(data, data.length - pad, data.length, (byte)pad);
    }
    if (chained && data.length % blockSize != 0) {
      throw new CryptoException("The data length must be a multiple of the block size.");
    }

    byte[] out = new byte[data.length];
    byte[] chain = iv == null ? new byte[blockSize] : iv.clone();
    int step = !streamMode && mode == MODE_CFB ? segmentSize : blockSize;
    for (int pos = 0; pos < data.length; pos += step) {
      int n = Math.min(step, data.length - pos);
      if (streamMode || mode == MODE_ECB) {
        block = Arrays.copyOfRange(data, pos, pos + blockSize);
        operation = streamMode ? KEYSTREAM : encrypt ? ENCRYPT_ECB : DECRYPT_ECB;
        processBlock();
        System.arraycopy(block, 0, out, pos, n);
      } else if (mode == MODE_CBC) {
        block = Arrays.copyOfRange(data, pos, pos + blockSize);
        if (encrypt) {
          xor(block, chain, blockSize);
        }
        operation = encrypt ? ENCRYPT_CBC : DECRYPT_CBC;
        processBlock();
        if (!encrypt) {
          xor(block, chain, blockSize);
        }
        System.arraycopy(block, 0, out, pos, n);
        System.arraycopy(encrypt ? out : data, pos, chain, 0, blockSize);
      } else {
        block = chain.clone();
        operation = KEYSTREAM;
        processBlock();
        for (int i = 0; i < n; i++) {
          out[pos + i] = (byte)(data[pos + i] ^ block[i]);
        }
        if (mode == MODE_CFB) {
          System.arraycopy(chain, n, chain, 0, blockSize - n);
          System.arraycopy(encrypt ? out : data, pos, chain, blockSize - n, n);
        } else {
          for (int i = blockSize - 1; i >= 0; i--) {
            if (++chain[i] != 0) {
              break;
            }
          }
        }
      }
    }

    if (chained && !encrypt && padding == PADDING_PKCS7) {
      int pad = out.length == 0 ? 0 : out[out.length - 1] & 0xFF;
      if (pad < 1 || pad > blockSize) {
        throw new CryptoException("The padding of the decrypted data is invalid.");
      }
      for (int i = out.length - pad; i < out.length; i++) {
        if ((out[i] & 0xFF) != pad) {
          throw new CryptoException("The padding of the decrypted data is invalid.");
        }
      }
      out = Arrays.copyOf(out, out.length - pad);
    }
    return out;
  }

  private static void xor(byte[] target, byte[] source, int length) {
    for (int i = 0; i < length; i++) {
      target[i] ^= source[i];
    }
  }
}
