package BrareBex;

/**
 * The CRC-32 of the Zip format as a running checksum, and its single-byte step on a given register
 * (the step the traditional Zip encryption keys are mixed with).
 */
public class BitMixer extends Crc32 implements CountingSink {

    public static int update(int crc, byte b) {
        return Crc32.crcTable[(crc ^ b) & 0xff] ^ (crc >>> 8);
    }

    @Override
    public long getCount() {
        return getValue() & 0xFFFFFFFFL;
    }
}
