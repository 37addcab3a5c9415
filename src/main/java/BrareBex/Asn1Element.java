package BrareBex;

import java.util.Arrays;

/**
 * A DER element: decode reads the tag and length, then decodeFrom reads the contents. Without a subclass that gives
 * them structure the contents are kept as bytes; a tag of 0 takes whatever tag is read.
 */
class Asn1Element implements Element {
    int tag;
    /** Length of the contents read by decode. */
    int length;
    /** Set once decode has read the whole element. */
    boolean complete;
    /** The contents, when no subclass gives them structure. */
    byte[] contents;
    private boolean optional;
    private boolean present = true;
    private int end;

    public void setTag(int tag) {
        this.tag = tag;
    }

    /** Marks the element OPTIONAL (flag 1): it is written only once set present. */
    public void setOptional(int flag) {
        optional = flag == 1;
        present = !optional;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    /** Writes the element; a subclass overrides encodeTo or encode. */
    public void encodeTo(DerOutput out) throws DriverException {
        encode(out);
    }

    /** Writes the tag, the length and the contents. */
    public void encode(DerOutput out) throws DriverException {
        if (tag == 0) {
            throw new DriverException(445, "Error encoding: the element has no tag.");
        }
        out.writeBytes(contents, tag);
    }

    /** The element's DER encoding. */
    public byte[] getEncoded() {
        DerOutput out = new DerOutput();
        encodeTo(out);
        return out.toByteArray();
    }

    /** Reads the contents, which start at offset; returns the offset after them. */
    protected int decodeFrom(byte[] bits, int offset) {
        contents = Arrays.copyOfRange(bits, offset, offset + length);
        return offset + length;
    }

    /** Reads the element at offset; returns the offset after it. */
    public int decode(byte[] bits, int offset) {
        if (offset + 2 > bits.length || tag != 0 && (bits[offset] & 0xFF) != tag) {
            throw new DriverException(446, "Error decoding: expected tag " + tag + " at " + offset + ".");
        }
        tag = bits[offset] & 0xFF;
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
        int next = decodeFrom(bits, pos);
        complete = true;
        present = true;
        return next;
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
