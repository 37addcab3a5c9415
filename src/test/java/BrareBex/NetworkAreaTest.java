package BrareBex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NetworkAreaTest {

    private static byte[] hex(String s) {
        return java.util.HexFormat.of().parseHex(s);
    }

    @Test
    void variableLengthIntegersFollowRfc9000Examples() {
        String[] encoded = { "25", "7bbd", "9d7f3e7d", "c2197c5eff14e88c" };
        long[] values = { 37, 15293, 494878333, 151288809941952652L };
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], new VarIntBuffer(hex(encoded[i])).readVarInt());
            VarIntBuffer out = new VarIntBuffer();
            out.writeVarInt(values[i]);
            assertArrayEquals(hex(encoded[i]), out.toByteArray());
        }
        assertThrows(DriverException.class, () -> new VarIntBuffer(hex("7b")).readVarInt());
    }

    @Test
    void quicFramesRoundTrip() {
        MaxStreamsFrame frame = new MaxStreamsFrame();
        frame.maxStreams = 100000;
        VarIntBuffer buf = new VarIntBuffer();
        frame.write(buf);
        VarIntBuffer in = new VarIntBuffer(buf.toByteArray());
        assertEquals(18, in.readVarInt());
        MaxStreamsFrame read = new MaxStreamsFrame();
        read.read(in);
        assertEquals(100000, read.maxStreams);

        NewConnectionIdFrame id = new NewConnectionIdFrame();
        id.seqNum = 3;
        id.connectionId = hex("0102030405");
        id.resetToken = new byte[16];
        buf = new VarIntBuffer();
        id.write(buf);
        in = new VarIntBuffer(buf.toByteArray());
        assertEquals(24, in.readByte());
        NewConnectionIdFrame back = new NewConnectionIdFrame();
        back.read(in);
        assertEquals(3, back.seqNum);
        assertArrayEquals(id.connectionId, back.connectionId);
    }

    @Test
    void http3FramesCarryTypeLengthAndPayload() {
        CancelPushFrame cancel = new CancelPushFrame();
        cancel.decode(new VarIntBuffer(hex("03024040")));
        assertTrue(cancel.toString().contains("PushId(64)"));
        assertArrayEquals(hex("03024040"), cancel.encode());

        Http3DataFrame data = new Http3DataFrame();
        data.setPayload(hex("abcd"));
        assertArrayEquals(hex("0002abcd"), data.encode());
        assertThrows(DriverException.class, () -> new Http3DataFrame().decode(new VarIntBuffer(hex("03024040"))));
    }
    @Test
    void packetsCountAsLostThreePacketNumbersBehindTheLargestAcknowledged() {
        java.util.Vector lost = new java.util.Vector();
        RttEstimator rtt = new RttEstimator();
        QuicConnection connection = new QuicConnection() {
            public RttEstimator getRttEstimator() { return rtt; }
            public CryptoContext getCryptoContext() { return null; }
            public TransportParameters getTransportParameters() { return new TransportParameters(); }
            public boolean isPeerAddressValidated() { return true; }
            public boolean isHandshakeConfirmed() { return true; }
            public boolean isDebugEnabled() { return false; }
            public void onPacketsLost(java.util.Vector packets) { lost.addAll(packets); }
            public void sendAckElicitingPacket(int space, boolean probe) { }
            public void log(String message) { }
        };
        PacketNumberSpace space = new PacketNumberSpace(new LossDetector(connection));
        long now = System.currentTimeMillis();
        // packet 5 gives an RTT sample of about 100 ms, so packets sent 50 ms ago are not yet lost by time
        for (long n = 1; n <= 5; n++)
            space.sentPackets.add(new SentPacketList.SentPacket(n, n == 5 ? now - 100 : now - 50, true));
        AckFrame ack = new AckFrame(2, new AckRanges(new long[] { 5, 5 }), 0);
        space.onAckFrame(ack);
        assertTrue(ack.requiresTimerUpdate());
        assertEquals(2, lost.size());
        assertEquals(2, space.getInfo().packetsInFlight);
        assertTrue(space.lossTime > now);
    }
}
