package BrareBex;

/**
 * Expands 8 bytes of a DES key into its 32-word round-key schedule.
 */
class KeySchedule
{
  static void expand(byte[] key, int offset, int[] schedule) {
    System.arraycopy(DesEngine.expandKey(key, offset), 0, schedule, 0, 32);
  }
}
