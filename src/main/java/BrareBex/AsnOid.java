package BrareBex;

/**
 * An OBJECT IDENTIFIER, given in dotted form ("1.2.840.113549.1.1.5").
 */
class AsnOid extends Attribute {
    String value = "";

    public AsnOid() {
        tag = 0x06;
    }

    @Override
    public void encode(DerOutput output) throws DriverException {
        String[] arcs = value.split("\\.");
        if (arcs.length < 2) {
            throw new DriverException(445, "Error encoding: malformed OID \"" + value + "\".");
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try {
            writeArc(bytes, Long.parseLong(arcs[0]) * 40 + Long.parseLong(arcs[1]));
            for (int i = 2; i < arcs.length; i++) {
                writeArc(bytes, Long.parseLong(arcs[i]));
            }
        }
        catch (NumberFormatException e) {
            throw new DriverException(e, 445, "Error encoding: malformed OID \"" + value + "\".");
        }
        output.writeBytes(bytes.toByteArray(), tag);
    }

    /** Base 128, high bit set on all but the last byte. */
    private static void writeArc(java.io.ByteArrayOutputStream bytes, long arc) {
        int shift = 0;
        while ((arc >>> (shift + 7)) != 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            bytes.write(0x80 | (int) (arc >>> shift) & 0x7F);
        }
        bytes.write((int) arc & 0x7F);
    }

    @Override
    protected void decode() {
        StringBuilder text = new StringBuilder();
        long arc = 0;
        for (int i = 0; i < data.length; i++) {
            arc = (arc << 7) | (data[i] & 0x7F);
            if ((data[i] & 0x80) == 0) {
                if (text.length() == 0) {
                    int first = (int) Math.min(arc / 40, 2);
                    text.append(first).append('.').append(arc - 40L * first);
                }
                else {
                    text.append('.').append(arc);
                }
                arc = 0;
            }
            else if (i == data.length - 1) {
                throw new ParseException(446, "Error decoding: OID is cut short.");
            }
        }
        value = text.toString();
    }
}
