package BrareBex;

import java.nio.ByteBuffer;

/**
 * A binary message: a header of its type (one byte), its flags (one byte) and its body's length (four
 * bytes), then the body.
 */
class BinaryMessage {
    private int type;
    private int flags;
    private byte[] body = new byte[0];

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body == null ? new byte[0] : body;
    }

    public byte[] encode() {
        return ByteBuffer.allocate(6 + body.length).put((byte) type).put((byte) flags).putInt(body.length)
                .put(body).array();
    }

    public void decode(byte[] buffer) {
        ByteBuffer in = ByteBuffer.wrap(buffer);
        type = in.get() & 0xFF;
        flags = in.get() & 0xFF;
        body = new byte[in.getInt()];
        in.get(body);
    }
}
