package BrareBex;

/**
 * NEW_CONNECTION_ID frame.
 */
class NewConnectionIdFrame extends Frame {
    /**
     * Sequence number of the connection ID.
     */
    public long seqNum;

    /**
     * Connection IDs with a lower sequence number are to be retired.
     */
    public long retirePriorTo;

    /**
     * The connection ID.
     */
    public byte[] connectionId;

    /**
     * 16-byte stateless reset token.
     */
    public byte[] resetToken;

    public NewConnectionIdFrame() {
        super();
        frameType = 24;
    }

    @Override
    public void read(VarIntBuffer stream) {
        seqNum = stream.readVarInt();
        retirePriorTo = stream.readVarInt();
        var length = stream.readByte() & 0xFF;
        connectionId = stream.readBytes(length);
        resetToken = stream.readBytes(16);
    }

    @Override
    public void write(VarIntBuffer stream) {
        stream.writeByte(24);

        stream.writeVarInt(seqNum);
        stream.writeVarInt(retirePriorTo);

        stream.writeByte(connectionId.length);

        stream.writeBytes(connectionId);
        stream.writeBytes(resetToken);
    }

    @Override
    public String toString() {
        return "NEW_CONN_ID: (SeqNum: " + seqNum + ", RetirePriorTo: " + retirePriorTo + ", ConnId: " + ByteUtil.toHex(connectionId) + ")";
    }
}
