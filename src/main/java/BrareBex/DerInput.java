package BrareBex;

import java.util.Arrays;

/**
 * Reads DER data in order: tags, lengths and contents.
 */
class DerInput {
    private final byte[] data;
    private int pos;

    public DerInput(byte[] data) {
        this.data = data;
    }

    public boolean hasData() {
        return pos < data.length;
    }

    public int readTag() {
        need(1);
        return data[pos++] & 0xFF;
    }

    /** A DER length: one byte below 0x80, else 0x8n and n bytes. */
    public int readLength() {
        int n = readTag();
        if (n < 0x80) {
            return n;
        }
        int bytes = n & 0x7F;
        if (bytes == 0 || bytes > 4) {
            throw new DriverException(446, "Error decoding: unsupported length.");
        }
        need(bytes);
        n = 0;
        for (int i = 0; i < bytes; i++) {
            n = (n << 8) | (data[pos++] & 0xFF);
        }
        if (n < 0) {
            throw new DriverException(446, "Error decoding: unsupported length.");
        }
        return n;
    }

    public byte[] readBytes(int count) {
        need(count);
        pos += count;
        return Arrays.copyOfRange(data, pos - count, pos);
    }

    private void need(int count) {
        if (count > data.length - pos) {
            throw new DriverException(446, "Error decoding: the data is cut short.");
        }
    }
}
