package BrareBex;

import java.util.Arrays;

/**
 * Bytes of QUIC frames: single bytes, byte runs and variable-length integers (RFC 9000, 16),
 * whose first byte's two high bits give their length of 1, 2, 4 or 8 bytes.
 */
class VarIntBuffer {
    private byte[] data;
    private int length;
    private int position;

    public VarIntBuffer() {
        data = new byte[32];
    }

    public VarIntBuffer(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    public byte readByte() {
        if (position >= length) {
            throw new DriverException("Unexpected end of frame data.");
        }
        return data[position++];
    }

    public byte[] readBytes(int count) {
        if (count < 0 || position + count > length) {
            throw new DriverException("Unexpected end of frame data.");
        }
        byte[] out = Arrays.copyOfRange(data, position, position + count);
        position += count;
        return out;
    }

    public long readVarInt() {
        int first = readByte() & 0xFF;
        int size = 1 << (first >> 6);
        long value = first & 0x3F;
        for (int i = 1; i < size; i++) {
            value = (value << 8) | (readByte() & 0xFF);
        }
        return value;
    }

    public void writeByte(int b) {
        if (length == data.length) {
            data = Arrays.copyOf(data, data.length * 2 + 1);
        }
        data[length++] = (byte) b;
    }

    public void writeBytes(byte[] bytes) {
        for (byte b : bytes) {
            writeByte(b);
        }
    }

    public void writeVarInt(long value) {
        if (value < 0 || value > 0x3FFFFFFFFFFFFFFFL) {
            throw new DriverException("Value out of range for a variable-length integer: " + value);
        }
        int prefix = value < 0x40 ? 0 : value < 0x4000 ? 1 : value < 0x40000000L ? 2 : 3;
        int size = 1 << prefix;
        for (int i = size - 1; i >= 0; i--) {
            int b = (int) (value >>> (8 * i)) & 0xFF;
            writeByte(i == size - 1 ? b | (prefix << 6) : b);
        }
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, length);
    }
}
