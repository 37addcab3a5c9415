package BrareBex;

/**
 * A certificate extension: SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }.
 */
class ExtensionItem extends Asn1Element {
    AsnOid id = new AsnOid();
    boolean critical;
    byte[] value = new byte[0];

    public ExtensionItem() {
        tag = 0x30;
    }

    @Override
    public void encode(DerOutput output) throws DriverException {
        DerOutput inner = new DerOutput();
        id.encode(inner);
        if (critical) {
            inner.writeBytes(new byte[] { (byte) 0xFF }, 0x01);
        }
        inner.writeBytes(value, 0x04);
        inner.wrap(tag);
        output.write(inner.toByteArray());
    }

    @Override
    protected int decodeFrom(byte[] bits, int offset) {
        offset = id.decode(bits, offset);
        critical = false;
        if (hasMore(bits, offset) && tagAt(bits, offset) == 0x01) {
            Asn1Element flag = new Asn1Element();
            offset = flag.decode(bits, offset);
            if (flag.length != 1) {
                throw new DriverException(446, "Error decoding: malformed BOOLEAN.");
            }
            critical = flag.contents[0] != 0;
        }
        Asn1Element octets = new Asn1Element();
        octets.setTag(0x04);
        offset = octets.decode(bits, offset);
        value = octets.contents;
        return endOf(bits, offset);
    }
}
