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

    @Test
    void controlChannelSendsAndReceivesLengthPrefixedPacketsOverLoopback() throws Exception {
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            java.util.List<String> delivered = new java.util.ArrayList<>();
            ControlSession session = new ControlSession() {
                public int getMode() { return 0; }
                public int getTimeout() { return 5; }
                public String getRemoteHost() { return "127.0.0.1"; }
                public int getRemotePort() { return server.getLocalPort(); }
                public String getLocalHost() { return ""; }
                public int getLocalPort() { return 0; }
                public void deliverPacket(byte[] packet, String host, int port) { delivered.add(new String(packet) + "@" + port); }
            };
            ControlChannel channel = new ControlChannel(null, null, session);
            channel.setActive(true);
            channel.send("hello".getBytes());
            try (java.net.Socket peer = server.accept()) {
                byte[] got = peer.getInputStream().readNBytes(7);
                assertArrayEquals(new byte[] { 0, 5, 'h', 'e', 'l', 'l', 'o' }, got);
                peer.getOutputStream().write(new byte[] { 0, 3, 'a', 'b', 'c' });
                long end = System.currentTimeMillis() + 5000;
                while (delivered.isEmpty() && System.currentTimeMillis() < end) {
                    channel.processEvents();
                    Thread.sleep(10);
                }
                assertEquals(java.util.List.of("abc@" + server.getLocalPort()), delivered);
            }
            channel.shutdown();
            assertThrows(DriverException.class, () -> channel.completeRead(false, false));
        }
    }

    @Test
    void spaceManagerReusesFreedUnitsAndGluesAdjacentFreeBlocks() {
        SpaceManager units = new Arena().allocator;
        units.setCapacity(1);
        units.initialize();
        assertEquals(0, units.unusedSpace());
        UnitPointer three = units.getFreeBlock(3);
        assertEquals(36, units.unusedSpace());
        units.releaseBlock(three, 3);
        assertEquals(0, units.unusedSpace());
        assertEquals(three.getPosition(), units.getFreeBlock(3).getPosition());

        UnitPointer a = units.getFreeBlock(1);
        UnitPointer b = units.getFreeBlock(1);
        assertEquals(a.getPosition() + 12, b.getPosition());
        while (units.cursor.getPosition() < units.upperBound.getPosition()) {
            units.getFreeBlock(1);
        }
        units.releaseSingle(a);
        units.releaseSingle(b);
        // no room above the cursor: the two freed single units are glued into one block of two
        assertEquals(a.getPosition(), units.getFreeBlock(2).getPosition());
    }
}
