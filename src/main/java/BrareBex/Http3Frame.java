package BrareBex;

/**
 * An HTTP/3 frame (RFC 9114, 7.1): type and payload length as variable-length integers, then the payload.
 * Subclasses build the payload from their fields and read their fields back from it.
 */
abstract class Http3Frame {
    protected long frameType;
    protected byte[] payload = new byte[0];

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /** Builds the payload from the frame's fields; frames that carry raw bytes keep the payload as set. */
    protected void encodePayload() {
    }

    /** Reads the frame's fields from the payload; frames that carry raw bytes have none. */
    protected void decodePayload() {
    }

    public byte[] encode() {
        encodePayload();
        VarIntBuffer buffer = new VarIntBuffer();
        buffer.writeVarInt(frameType);
        buffer.writeVarInt(payload.length);
        buffer.writeBytes(payload);
        return buffer.toByteArray();
    }

    public void decode(VarIntBuffer buffer) {
        long type = buffer.readVarInt();
        if (type != frameType) {
            throw new DriverException("Unexpected HTTP/3 frame type " + type + ", expected " + frameType + ".");
        }
        payload = buffer.readBytes((int) buffer.readVarInt());
        decodePayload();
    }
}
