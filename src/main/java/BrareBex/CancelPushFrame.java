/*
 * Holds one push identifier as the frame payload. encodePayload writes it as a single
 * variable-length integer and stores the bytes with setPayload. decodePayload reads it back from
 * the payload bytes.
 */
package BrareBex;

class CancelPushFrame extends Http3Frame {
    private long pushId = -1;

    public CancelPushFrame() {
        // 0x3 is the frame type that toString labels as a cancel-push frame.
        frameType = 0x3;
    }

    @Override
    protected void encodePayload() {
        VarIntBuffer oss = new VarIntBuffer();

        oss.writeVarInt(pushId);

        setPayload(oss.toByteArray());
    }

    @Override
    protected void decodePayload() {
        VarIntBuffer iss = new VarIntBuffer(payload);

        pushId = iss.readVarInt();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();

        // Reads payload.length directly, so payload must already hold an array from encoding or
        // decoding when this runs.
        s.append("[Http3.CancelPush] Length(" + payload.length + "), PushId(" + pushId + ")");

        return s.toString();
    }
}
