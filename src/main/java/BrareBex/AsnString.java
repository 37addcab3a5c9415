package BrareBex;

import java.nio.charset.StandardCharsets;

/**
 * A character string (UTF8String unless given another string tag).
 */
class AsnString extends Attribute {
    String value = "";

    public AsnString() {
        tag = 0x0C;
    }

    @Override
    public void encode(DerOutput output) throws DriverException {
        output.writeBytes(value.getBytes(StandardCharsets.UTF_8), tag);
    }

    @Override
    protected void decode() {
        value = new String(data, StandardCharsets.UTF_8);
    }
}
