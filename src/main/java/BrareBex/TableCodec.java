package BrareBex;

/**
 * Rijndael (AES when blocks are 16 bytes) for blocks and keys of 16, 24 or 32 bytes: the code table is the
 * key schedule, and a block is turned in place. The inverse cipher reads the same schedule from its end.
 */
final class TableCodec {
  private static final int[] SBOX = new int[256];
  private static final int[] INV_SBOX = new int[256];

  static {
    // the multiplicative inverse in GF(2^8), then the affine transform
    for (int i = 0; i < 256; i++) {
      int inv = 0;
      for (int j = 1; i != 0 && inv == 0; j++) {
        if (mul(i, j) == 1) {
          inv = j;
        }
      }
      int s = inv;
      for (int k = 1; k < 5; k++) {
        s ^= (inv << k | inv >>> (8 - k)) & 0xFF;
      }
      SBOX[i] = s ^ 0x63;
      INV_SBOX[s ^ 0x63] = i;
    }
  }

  private TableCodec() {
  }

  /**
   * Expands the key for blocks of blockSize bytes into both tables (the same words serve both directions);
   * returns the number of rounds.
   */
  static int buildCodeTable(byte[] key, int blockSize, int[] inverseTable, int[] table) {
    int nk = key.length / 4;
    int nb = blockSize / 4;
    int rounds = Math.max(nk, nb) + 6;
    for (int i = 0; i < nk; i++) {
      table[i] = (key[4 * i] & 0xFF) << 24 | (key[4 * i + 1] & 0xFF) << 16 | (key[4 * i + 2] & 0xFF) << 8
          | key[4 * i + 3] & 0xFF;
    }
    int rcon = 1;
    for (int i = nk; i < nb * (rounds + 1); i++) {
      int t = table[i - 1];
      if (i % nk == 0) {
        t = subWord(t << 8 | t >>> 24) ^ rcon << 24;
        rcon = mul(rcon, 2);
      } else if (nk > 6 && i % nk == 4) {
        t = subWord(t);
      }
      table[i] = table[i - nk] ^ t;
    }
    System.arraycopy(table, 0, inverseTable, 0, nb * (rounds + 1));
    return rounds;
  }

  /** Enciphers the block. */
  static void decodeBlock(byte[] block, int[] table, int rounds, int blockSize) {
    int nb = blockSize / 4;
    addRoundKey(block, table, 0, nb);
    for (int round = 1; round <= rounds; round++) {
      substitute(block, SBOX, blockSize);
      shiftRows(block, nb, false);
      if (round < rounds) {
        mixColumns(block, nb, new int[] { 2, 3, 1, 1 });
      }
      addRoundKey(block, table, round, nb);
    }
  }

  /** Deciphers the block. */
  static void applyCodeTable(byte[] block, int[] table, int rounds, int blockSize) {
    int nb = blockSize / 4;
    addRoundKey(block, table, rounds, nb);
    for (int round = rounds - 1; round >= 0; round--) {
      shiftRows(block, nb, true);
      substitute(block, INV_SBOX, blockSize);
      addRoundKey(block, table, round, nb);
      if (round > 0) {
        mixColumns(block, nb, new int[] { 14, 11, 13, 9 });
      }
    }
  }

  private static int subWord(int w) {
    return SBOX[w >>> 24] << 24 | SBOX[w >>> 16 & 0xFF] << 16 | SBOX[w >>> 8 & 0xFF] << 8 | SBOX[w & 0xFF];
  }

  private static void substitute(byte[] block, int[] box, int blockSize) {
    for (int i = 0; i < blockSize; i++) {
      block[i] = (byte) box[block[i] & 0xFF];
    }
  }

  // row r moves left by r places (by r + 1 for rows 2 and 3 of 32-byte blocks); the inverse moves right
  private static void shiftRows(byte[] block, int nb, boolean inverse) {
    byte[] row = new byte[nb];
    for (int r = 1; r < 4; r++) {
      int shift = nb == 8 && r > 1 ? r + 1 : r;
      for (int c = 0; c < nb; c++) {
        row[c] = block[r + 4 * ((c + (inverse ? nb - shift : shift)) % nb)];
      }
      for (int c = 0; c < nb; c++) {
        block[r + 4 * c] = row[c];
      }
    }
  }

  private static void mixColumns(byte[] block, int nb, int[] m) {
    int[] a = new int[4];
    for (int c = 0; c < nb; c++) {
      for (int r = 0; r < 4; r++) {
        a[r] = block[4 * c + r] & 0xFF;
      }
      for (int r = 0; r < 4; r++) {
        int v = 0;
        for (int k = 0; k < 4; k++) {
          v ^= mul(a[k], m[(k - r + 4) % 4]);
        }
        block[4 * c + r] = (byte) v;
      }
    }
  }

  private static void addRoundKey(byte[] block, int[] table, int round, int nb) {
    for (int c = 0; c < nb; c++) {
      int w = table[round * nb + c];
      for (int r = 0; r < 4; r++) {
        block[4 * c + r] ^= (byte) (w >>> (24 - 8 * r));
      }
    }
  }

  private static int mul(int a, int b) {
    int p = 0;
    while (b != 0) {
      if ((b & 1) != 0) {
        p ^= a;
      }
      a <<= 1;
      if ((a & 0x100) != 0) {
        a ^= 0x11B;
      }
      b >>= 1;
    }
    return p;
  }
}
