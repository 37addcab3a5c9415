/*
 * Computes a running CRC-32 checksum using the reflected polynomial 0xedb88320 and a 256-entry
 * lookup table built once per class load; call reset before each new stream, feed bytes through
 * either update, then read getValue.
 */
package BrareBex;

/**
 * Provides CRC32 functionality.
 */
public class Crc32 {

    public static final int[] crcTable = new int[256];

    static {
        int c;
        for (int n = 0; n < 256; n++) {
            c = n;
            for (int k = 0; k < 8; k++) {
                if ((c & 1) != 0) {
                    c = 0xedb88320 ^ (c >>> 1);
                } else {
                    c = c >>> 1;
                }
            }
            crcTable[n] = c;
        }
    }

    int crc = 0xffffffff;

    public Crc32() {
    }

    public void reset() {
        crc = 0xffffffff;
    }

    public void update(byte[] buf, int index, int len) {
        for (int n = 0; n < len; n++) {
            // Masking with 0xff keeps the sign-extended byte a valid table index from 0 to 255.
            crc = crcTable[(crc ^ buf[index + n]) & 0xff] ^ crc >>> 8;
        }
    }

    public void update(int b) {
        crc = crcTable[(crc ^ b) & 0xff] ^ crc >>> 8;
    }

    public int getValue() {
        return crc ^ 0xffffffff;
    }
}
