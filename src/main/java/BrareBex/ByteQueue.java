package BrareBex;

import java.util.Arrays;

/**
 * A growable queue of bytes: appended at the end, read from the front.
 */
public class ByteQueue {
    private byte[] bytes;
    private int count;

    public ByteQueue() {
        this(256);
    }

    public ByteQueue(int capacity) {
        bytes = new byte[Math.max(capacity, 16)];
    }

    /** Appends data[from..to). */
    public void appendRange(byte[] data, int from, int to) {
        int n = to - from;
        if (n <= 0) {
            return;
        }
        if (count + n > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, count + n));
        }
        System.arraycopy(data, from, bytes, count, n);
        count += n;
    }

    public int length() {
        return count;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, count);
    }

    public void append(byte[] data) {
        appendRange(data, 0, data.length);
    }

    public int size() {
        return count;
    }

    public void clear() {
        count = 0;
    }

    /** Removes length bytes starting at offset; later bytes move up. */
    public void remove(int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > count) {
            throw new IndexOutOfBoundsException("Cannot remove " + length + " bytes at " + offset + " of " + count + ".");
        }
        System.arraycopy(bytes, offset + length, bytes, offset, count - offset - length);
        count -= length;
    }

    /** A copy of the bytes from offset to the end. */
    public byte[] getBytesFrom(int offset) {
        return Arrays.copyOfRange(bytes, offset, count);
    }
}
