package BrareBex;

/**
 * An AttributeTypeAndValue of a distinguished name: SEQUENCE { type OBJECT IDENTIFIER, value ANY }.
 */
class RdnComponent extends Asn1Element {
    AsnOid type = new AsnOid();
    /** The value, of any tag (mostly a string: PrintableString, UTF8String, ...). */
    Asn1Element value = new Asn1Element();

    public RdnComponent() {
        tag = 0x30;
    }

    @Override
    public void encode(DerOutput output) throws DriverException {
        DerOutput inner = new DerOutput();
        type.encode(inner);
        value.encode(inner);
        inner.wrap(tag);
        output.write(inner.toByteArray());
    }

    @Override
    protected int decodeFrom(byte[] bits, int offset) {
        offset = type.decode(bits, offset);
        offset = value.decode(bits, offset);
        return endOf(bits, offset);
    }
}
