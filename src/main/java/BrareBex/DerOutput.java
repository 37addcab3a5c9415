package BrareBex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds DER (ASN.1) encodings: tag-length-value elements, appended or wrapped around what was written so far.
 */
public class DerOutput {
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final Deque<Object[]> open = new ArrayDeque<Object[]>();

    public void write(byte[] data) {
        buffer.write(data, 0, data.length);
    }

    public void writeRaw(byte[] data) {
        write(data);
    }

    public void writeByte(int value) {
        buffer.write(value);
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }

    /** One element: the tag, the DER length, then the data. */
    public void writeBytes(byte[] data, int tag) {
        if (data == null) {
            data = new byte[0];
        }
        buffer.write(tag);
        int n = data.length;
        if (n < 0x80) {
            buffer.write(n);
        }
        else {
            int bytes = n > 0xFFFFFF ? 4 : n > 0xFFFF ? 3 : n > 0xFF ? 2 : 1;
            buffer.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                buffer.write(n >>> (8 * i));
            }
        }
        write(data);
    }

    public void writeTagged(byte[] data, int tag) {
        writeBytes(data, tag);
    }

    /** An INTEGER (or the given tag) in the fewest two's complement bytes. */
    public void writeInt(int value, int tag) {
        int bytes = 4;
        while (bytes > 1 && ((value >> (8 * (bytes - 1))) == 0 && (value >> (8 * (bytes - 2)) & 0x80) == 0
                || (value >> (8 * (bytes - 1))) == -1 && (value >> (8 * (bytes - 2)) & 0x80) != 0)) {
            bytes--;
        }
        byte[] data = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            data[i] = (byte) (value >> (8 * (bytes - 1 - i)));
        }
        writeBytes(data, tag);
    }

    public void writeInteger(int value) {
        writeInt(value, 0x02);
    }

    /** A UTF8String. */
    public void writeString(String value) {
        writeBytes(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8), 0x0C);
    }

    /** Replaces what was written so far with one element of the given tag around it. */
    public void wrap(int tag) {
        byte[] content = toByteArray();
        buffer.reset();
        writeBytes(content, tag);
    }

    public void writeTag(int tag) {
        wrap(tag);
    }

    /** Starts a constructed element; what is written up to the matching endTag goes inside it. */
    public void beginTag(int tag) {
        open.push(new Object[] { buffer, tag });
        buffer = new ByteArrayOutputStream();
    }

    public void endTag() {
        Object[] outer = open.pop();
        byte[] content = toByteArray();
        buffer = (ByteArrayOutputStream) outer[0];
        writeBytes(content, (Integer) outer[1]);
    }

    public void beginSequence() {
        beginTag(0x30);
    }

    public void endSequence() {
        endTag();
    }
}
