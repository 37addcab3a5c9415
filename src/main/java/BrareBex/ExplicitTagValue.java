package BrareBex;

/**
 * An explicitly tagged value [n] read from DER after its tag: one inner element, kept as its tag and contents.
 */
class ExplicitTagValue {
    int tag;
    int innerTag;
    byte[] contents;

    public void parse(DerInput in, int tag) {
        this.tag = tag;
        DerInput inner = new DerInput(in.readBytes(in.readLength()));
        innerTag = inner.readTag();
        contents = inner.readBytes(inner.readLength());
        if (inner.hasData()) {
            throw new DriverException(446, "Error decoding: more than one element in the explicit tag [" + (tag & 0x1F) + "].");
        }
    }
}
