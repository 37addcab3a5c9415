package BrareBex;

/**
 * An element whose contents may hold at most capacity bytes (0: no limit).
 */
class BaseBridge extends Asn1Element {
    int capacity;

    @Override
    public void encode(DerOutput out) throws DriverException {
        checkSize(contents == null ? 0 : contents.length);
        super.encode(out);
    }

    @Override
    protected int decodeFrom(byte[] bits, int offset) {
        checkSize(length);
        return super.decodeFrom(bits, offset);
    }

    private void checkSize(int size) {
        if (capacity > 0 && size > capacity) {
            throw new DriverException(446, "Error in the element: " + size + " bytes of contents where at most " + capacity + " are allowed.");
        }
    }
}
