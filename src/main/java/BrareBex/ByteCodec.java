package BrareBex;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Writes byte arrays after their 4-byte length (-1 for null), or reads them back from a buffer.
 */
class ByteCodec {
    private final ByteArrayOutputStream out;
    private final ByteBuffer in;

    public ByteCodec() {
        this.out = new ByteArrayOutputStream();
        this.in = null;
    }

    public ByteCodec(byte[] data) {
        this.out = null;
        this.in = ByteBuffer.wrap(data);
    }

    public void writeBytes(byte[] data) {
        int n = data == null ? -1 : data.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        if (data != null) {
            out.write(data, 0, data.length);
        }
    }

    public byte[] readBytes() {
        int n = in.getInt();
        if (n < 0) {
            return null;
        }
        byte[] data = new byte[n];
        in.get(data);
        return data;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
