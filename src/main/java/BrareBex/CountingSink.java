package BrareBex;

/**
 * A running checksum over the bytes passed through it (CRC-32, Adler-32).
 */
interface CountingSink {

  void update(byte[] bytes, int offset, int len);

  long getCount();

  /** The checksum as the 32-bit value stored in archive headers. */
  default int getValue() {
    return (int) getCount();
  }
}
