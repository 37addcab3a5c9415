/*
 * Implements the IDEA block cipher on 8-byte blocks. expandKey builds 52 16-bit subkeys, invertKey
 * turns them into decryption subkeys, and cipherBlock transforms a block in place. The same
 * cipherBlock serves for both encryption and decryption, depending on the subkey array passed in.
 * Words are read and written big-endian.
 */
package BrareBex;

public class IdeaCipher extends BlockCipherBase
{
  private static short readShort(byte[] data, int offset)
  {
    // The low byte is masked with 0xFF to stop sign extension. For example, bytes 0x12 and 0x34
    // give 0x1234.
    short value = (short)(data[offset] << 8 & 0xFF00 | data[(offset + 1)] & 0xFF);

    return value;
  }

  private static void writeShort(short value, byte[] data, int offset) {
    data[offset] = (byte)(value >>> 8);
    data[(offset + 1)] = (byte)value;
  }

  /**
   * The first key.length/2 words come straight from the key; a 16-byte key gives subkeys 0 to 7.
   * Each later subkey joins the low 7 bits of one earlier word with the high 9 bits of another. At
   * i=8, first is 1 and second is 2; at i=14, first is 7 and second is 0; at i=15, first is 0 and
   * second is 1.
   */
  static void expandKey(byte[] key, short[] subKeys) {
    for (int i = 0; i < subKeys.length; i++) {
      if (i < key.length / 2) {
        subKeys[i] = readShort(key, i * 2);
      }
      else {
        // the remaining subkeys are built from bits of two earlier subkeys
        int first = (i + 1) % 8 != 0 ? i - 7 : i - 15;
        int second = (i + 2) % 8 < 2 ? i - 14 : i - 6;
        subKeys[i] = (short)(((subKeys[first] & 0xFFFF) << 9 | (subKeys[second] & 0xFFFF) >>> 7) & 0xFFFF);
      }
    }
  }

  /**
   * Reads the encryption subkeys in order and writes them backwards in groups of six.
   * Multiplicative keys are inverted and additive keys are negated mod 2^16. In the middle rounds
   * the two additive keys swap places, but at offsets 48 and 0 they do not. subKeys must have room
   * for 52 entries.
   */
  static void invertKey(byte[] key, short[] subKeys) {
    short[] expanded = new short[52];

    expandKey(key, expanded);

    int pos = 0;

    subKeys[48] = mulInverse(expanded[(pos++)]);
    subKeys[49] = (short)(-expanded[(pos++)] & 0xFFFF);
    subKeys[50] = (short)(-expanded[(pos++)] & 0xFFFF);
    subKeys[51] = mulInverse(expanded[(pos++)]);

    for (int offset = 42; offset >= 0; offset -= 6) {
      subKeys[(offset + 4)] = expanded[(pos++)];
      subKeys[(offset + 5)] = expanded[(pos++)];

      subKeys[offset] = mulInverse(expanded[(pos++)]);
      if (offset > 0) {
        subKeys[(offset + 2)] = (short)(-expanded[(pos++)] & 0xFFFF);
        subKeys[(offset + 1)] = (short)(-expanded[(pos++)] & 0xFFFF);
      }
      else {
        subKeys[1] = (short)(-expanded[(pos++)] & 0xFFFF);
        subKeys[2] = (short)(-expanded[(pos++)] & 0xFFFF);
      }
      subKeys[(offset + 3)] = mulInverse(expanded[(pos++)]);
    }
  }

  /**
   * Runs 8 rounds of 6 subkeys each, then an output step using 4 more, which uses all 52 subkeys
   * (8*6+4).
   */
  static void cipherBlock(byte[] data, short[] subKeys)
  {
    short x1 = readShort(data, 0);
    short x2 = readShort(data, 2);
    short x3 = readShort(data, 4);
    short x4 = readShort(data, 6);

    int keyIndex = 0;

    for (int round = 8; round > 0; round--) {
      short y1 = mulModulo(x1, subKeys[(keyIndex++)]);
      short y2 = (short)(x2 + subKeys[(keyIndex++)] & 0xFFFF);
      short y3 = (short)(x3 + subKeys[(keyIndex++)] & 0xFFFF);
      short y4 = mulModulo(x4, subKeys[(keyIndex++)]);

      short t1 = mulModulo((short)(y1 ^ y3), subKeys[(keyIndex++)]);
      short t2 = mulModulo((short)(t1 + (y2 ^ y4) & 0xFFFF), subKeys[(keyIndex++)]);
      short t3 = (short)(t2 + t1 & 0xFFFF);

      x1 = (short)(y1 ^ t2);
      x4 = (short)(y4 ^ t3);
      short swapped = (short)(t3 ^ y2);
      x2 = (short)(y3 ^ t2);
      x3 = swapped;
    }

    // output transformation; the middle words are swapped back
    x1 = mulModulo(x1, subKeys[(keyIndex++)]);
    x3 = (short)(x3 + subKeys[(keyIndex++)] & 0xFFFF);
    x2 = (short)(x2 + subKeys[(keyIndex++)] & 0xFFFF);
    x4 = mulModulo(x4, subKeys[keyIndex]);

    writeShort(x1, data, 0);
    writeShort(x3, data, 2);
    writeShort(x2, data, 4);
    writeShort(x4, data, 6);
  }

  // multiplication modulo 2^16 + 1, where 0 stands for 2^16
  private static short mulModulo(short left, short right)
  {
    // Taking 1 from each input maps the value 0, which stands for 2^16, to 65535. The sum
    // (a-1)(b-1)+(a-1)+(b-1)+1 then equals a*b.
    left = (short)((left & 0xFFFF) - 1 & 0xFFFF);
    right = (short)((right & 0xFFFF) - 1 & 0xFFFF);

    int product = (left & 0xFFFF) * (right & 0xFFFF) + (left & 0xFFFF) + (right & 0xFFFF) + 1;

    short low = (short)(product & 0xFFFF);
    short high = (short)(product >>> 16 & 0xFFFF);

    // Reduces the product mod 65537 as low minus high. For 2*3, low is 6 and high is 0, which
    // gives 6. For 2^16*2, the product is 0x20000, so low is 0 and high is 2, which gives 0-2+1,
    // that is 65535.
    short result = (short)((low & 0xFFFF) - (high & 0xFFFF) + ((low & 0xFFFF) > (high & 0xFFFF) ? 0 : 1) & 0xFFFF);

    return result;
  }

  // multiplicative inverse modulo 65537 by the extended Euclidean algorithm
  private static short mulInverse(short value)
  {
    int dividend = 65537;
    int divisor = value & 0xFFFF;
    int previous = 0;
    int coefficient = 1;

    // 0 and 1 are returned unchanged: 1 is its own inverse, and 0 stands for 2^16, which is
    // congruent to -1.
    if (divisor <= 1) {
      return value;
    }

    while (true) {
      int remainder = dividend % divisor;
      int quotient = dividend / divisor;
      if (remainder == 0) {
        break;
      }
      dividend = divisor;
      divisor = remainder;
      int saved = coefficient;
      coefficient = previous - quotient * coefficient;
      previous = saved;
    }
    // Example for 3: the quotients 21845 and 1 give coefficient 21846, and 3*21846 is 65538, which
    // is 1 mod 65537. A negative coefficient is moved into range by adding 65537.
    if (coefficient < 0) {
      coefficient += 65537;
    }

    return (short)(coefficient & 0xFFFF);
  }
}
