package BrareBex;

import org.bouncycastle.crypto.engines.DESEngine;

/**
 * DES on expanded 32-word key schedules, through BouncyCastle's DES rounds.
 */
class DesEngine extends DESEngine
{
  private static final DesEngine ENGINE = new DesEngine();

  /**
   * The encryption schedule of the 8 key bytes at offset.
   */
  static int[] expandKey(byte[] key, int offset) {
    byte[] part = new byte[8];
    System.arraycopy(key, offset, part, 0, 8);
    return ENGINE.generateWorkingKey(true, part);
  }

  /**
   * Triple DES (EDE) of the 8-byte block in place: encrypt with keyA, decrypt with keyB, encrypt with keyC.
   */
  static void cryptBlock(byte[] block, int[] keyA, int[] keyB, int[] keyC) {
    ENGINE.desFunc(keyA, block, 0, block, 0);
    ENGINE.desFunc(inverse(keyB), block, 0, block, 0);
    ENGINE.desFunc(keyC, block, 0, block, 0);
  }

  // The decryption schedule is the encryption schedule with its 16 round-key pairs in reverse order.
  private static int[] inverse(int[] schedule) {
    int[] reversed = new int[32];
    for (int round = 0; round < 16; round++) {
      reversed[2 * round] = schedule[2 * (15 - round)];
      reversed[2 * round + 1] = schedule[2 * (15 - round) + 1];
    }
    return reversed;
  }
}
