package BrareBex;

import java.math.BigInteger;

/**
 * The Blowfish cipher on caller-held key schedules: an 18-word P-array and four 256-word S-boxes, which start from
 * the fractional hexadecimal digits of pi and are then mixed with the key.
 */
class BlowfishCore
{
  private static final int[] PI_WORDS = piWords(18 + 4 * 256);

  static void initKey(byte[] key, int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
    if (key == null || key.length == 0) {
      throw new CryptoException("The Blowfish key must not be empty.");
    }
    System.arraycopy(PI_WORDS, 0, p, 0, 18);
    System.arraycopy(PI_WORDS, 18, s0, 0, 256);
    System.arraycopy(PI_WORDS, 18 + 256, s1, 0, 256);
    System.arraycopy(PI_WORDS, 18 + 512, s2, 0, 256);
    System.arraycopy(PI_WORDS, 18 + 768, s3, 0, 256);
    int k = 0;
    for (int i = 0; i < 18; i++) {
      int data = 0;
      for (int j = 0; j < 4; j++) {
        data = data << 8 | key[k++ % key.length] & 0xFF;
      }
      p[i] ^= data;
    }
    byte[] block = new byte[8];
    for (int[] table : new int[][] { p, s0, s1, s2, s3 }) {
      for (int i = 0; i < table.length; i += 2) {
        encrypt(block, p, s0, s1, s2, s3);
        table[i] = readInt(block, 0);
        table[i + 1] = readInt(block, 4);
      }
    }
  }

  static void encrypt(byte[] block, int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
    crypt(block, p, s0, s1, s2, s3, false);
  }

  static void decrypt(byte[] block, int[] p, int[] s0, int[] s1, int[] s2, int[] s3) {
    crypt(block, p, s0, s1, s2, s3, true);
  }

  private static void crypt(byte[] block, int[] p, int[] s0, int[] s1, int[] s2, int[] s3, boolean inverse) {
    int left = readInt(block, 0);
    int right = readInt(block, 4);
    for (int round = 0; round < 16; round++) {
      left ^= p[inverse ? 17 - round : round];
      right ^= (s0[left >>> 24] + s1[left >>> 16 & 0xFF] ^ s2[left >>> 8 & 0xFF]) + s3[left & 0xFF];
      int swap = left;
      left = right;
      right = swap;
    }
    int swap = left;
    left = right ^ p[inverse ? 0 : 17];
    right = swap ^ p[inverse ? 1 : 16];
    writeInt(left, block, 0);
    writeInt(right, block, 4);
  }

  /**
   * The first words of pi's fractional part, from Machin's formula pi = 16 atan(1/5) - 4 atan(1/239).
   */
  private static int[] piWords(int count) {
    int bits = count * 32 + 64;
    BigInteger pi = arctanInverse(5, bits).shiftLeft(4).subtract(arctanInverse(239, bits).shiftLeft(2));
    BigInteger fraction = pi.subtract(BigInteger.valueOf(3).shiftLeft(bits)).shiftRight(64);
    int[] words = new int[count];
    for (int i = 0; i < count; i++) {
      words[i] = fraction.shiftRight(32 * (count - 1 - i)).intValue();
    }
    return words;
  }

  private static BigInteger arctanInverse(int x, int bits) {
    BigInteger square = BigInteger.valueOf((long)x * x);
    BigInteger power = BigInteger.ONE.shiftLeft(bits).divide(BigInteger.valueOf(x));
    BigInteger sum = power;
    for (int k = 1; power.signum() != 0; k++) {
      power = power.divide(square);
      BigInteger term = power.divide(BigInteger.valueOf(2 * k + 1));
      sum = k % 2 == 0 ? sum.add(term) : sum.subtract(term);
    }
    return sum;
  }

  private static int readInt(byte[] data, int offset) {
    return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF;
  }

  private static void writeInt(int value, byte[] data, int offset) {
    data[offset] = (byte)(value >>> 24);
    data[offset + 1] = (byte)(value >>> 16);
    data[offset + 2] = (byte)(value >>> 8);
    data[offset + 3] = (byte)value;
  }
}
