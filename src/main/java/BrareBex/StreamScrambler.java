package BrareBex;

/**
 * Keystream generator with three rolling keys, seeded from a byte array.
 */
class StreamScrambler {
    private int stateA;
    private int stateB;
    private int stateC;

    public StreamScrambler() {
        stateA = 0;
        stateB = 0;
        stateC = 0;
    }

    public StreamScrambler(byte[] data) {
        stateA = 0;
        stateB = 0;
        stateC = 0;
        seed(data);
    }

    public void seed(byte[] data) {
        stateA = 0x12345678;
        stateB = 0x23456789;
        stateC = 0x34567890;
        absorb(data);
    }

    public byte nextByte() {
        int counter = (stateC & 0xffff) | 2;
        return (byte) ((counter * (counter ^ 1)) >> 8);
    }

    public void updateState(byte value) {
        stateA = BitMixer.update(stateA, value);
        stateB += stateA & 0xff;
        stateB = stateB * 0x08088405 + 1;
        stateC = BitMixer.update(stateC, (byte) (stateB >> 24));
    }

    public void absorb(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            updateState(data[i]);
        }
    }
}
