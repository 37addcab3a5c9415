package BrareBex;

/**
 * Keccak sponge with SHAKE padding whose sizes the subclass sets: maxKeyLength is the output length in
 * bits, keyLength the rate in bytes, blockLength the security strength in bits. They take effect on reset.
 */
public abstract class SizeSettings extends Keccak {
  protected int maxKeyLength;
  protected int keyLength;
  protected int blockLength;

  @Override
  public void reset() {
    if (keyLength > 0) {
      hashBits = maxKeyLength;
      rateBytes = keyLength;
    }
    super.reset();
    if (buffer.length < rateBytes) {
      buffer = new byte[rateBytes];
    }
  }

  @Override
  protected byte[] digest() {
    byte[] padded = new byte[rateBytes];
    System.arraycopy(buffer, 0, padded, 0, bufferLength);
    padded[bufferLength] ^= 0x1F;
    padded[rateBytes - 1] ^= (byte) 0x80;
    absorbBlocks(padded, rateBytes);

    hashValue = new byte[hashBits / 8];
    int outIndex = 0;
    while (true) {
      for (int i = 0; i < rateBytes / 8 && outIndex < hashValue.length; i++) {
        long lane = state[i % 5][i / 5];
        for (int b = 0; b < 8 && outIndex < hashValue.length; b++) {
          hashValue[outIndex++] = (byte) lane;
          lane >>>= 8;
        }
      }
      if (outIndex >= hashValue.length) {
        return hashValue;
      }
      // squeeze the next block: permute the state with nothing absorbed
      absorbBlocks(new byte[rateBytes], rateBytes);
    }
  }
}
