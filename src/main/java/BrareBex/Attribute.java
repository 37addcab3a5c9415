package BrareBex;

/**
 * A primitive DER element: its contents are kept as bytes and turned into a value by decode().
 */
abstract class Attribute extends Asn1Element {
    byte[] data = new byte[0];

    public abstract void encode(DerOutput output) throws DriverException;

    /** Turns data (length bytes) into the value. */
    protected abstract void decode();

    @Override
    public void encodeTo(DerOutput out) throws DriverException {
        encode(out);
    }

    @Override
    protected int decodeFrom(byte[] bits, int offset) {
        data = new byte[length];
        System.arraycopy(bits, offset, data, 0, length);
        decode();
        return offset + length;
    }
}
