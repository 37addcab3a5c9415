package BrareBex;

/**
 * A DER element: decode reads the tag and length, then decodeFrom reads the contents.
 */
abstract class Asn1Element {
    int tag;
    /** Length of the contents read by decode. */
    int length;
    private int end;

    public void setTag(int tag) {
        this.tag = tag;
    }

    public abstract void encodeTo(DerOutput out) throws DriverException;

    /** Reads the contents, which start at offset; returns the offset after them. */
    protected abstract int decodeFrom(byte[] bits, int offset);

    /** Reads the element at offset; returns the offset after it. */
    public int decode(byte[] bits, int offset) {
        if (offset + 2 > bits.length || (bits[offset] & 0xFF) != tag) {
            throw new DriverException(446, "Error decoding: expected tag " + tag + " at " + offset + ".");
        }
        int pos = offset + 1;
        int n = bits[pos++] & 0xFF;
        if (n > 0x80 && n <= 0x84) {
            int bytes = n & 0x7F;
            n = 0;
            for (int i = 0; i < bytes && pos < bits.length; i++) {
                n = (n << 8) | (bits[pos++] & 0xFF);
            }
        }
        else if (n >= 0x80) {
            throw new DriverException(446, "Error decoding: unsupported length.");
        }
        if (n < 0 || pos + n > bits.length) {
            throw new DriverException(446, "Error decoding: the element is cut short.");
        }
        length = n;
        end = pos + n;
        return decodeFrom(bits, pos);
    }

    /** True while offset is inside this element's contents. */
    protected boolean hasMore(byte[] bits, int offset) {
        return offset < end && offset < bits.length;
    }

    protected int tagAt(byte[] bits, int offset) {
        return bits[offset] & 0xFF;
    }

    /** Checks that the contents were read to their end; returns the offset after the element. */
    protected int endOf(byte[] bits, int offset) {
        if (offset != end) {
            throw new DriverException(446, "Error decoding: unexpected data in the element.");
        }
        return offset;
    }
}
