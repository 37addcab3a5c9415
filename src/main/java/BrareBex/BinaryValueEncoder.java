/*
 * Encodes a byte array as a DER element with tag 3, the ASN.1 BIT STRING.
 */
package BrareBex;

//
// Encoder for binary values
//

class BinaryValueEncoder extends Asn1Element {

    public BinaryValueEncoder() {
        tag = 3;
    }
    
    public BinaryValueEncoder(byte[] value) {
        tag = 3;
        contents = value;
    }
    
    @Override
    public void encode(DerOutput output) throws DriverException {
        // Rejects null or empty contents and any leading byte above 7; that leading byte is the
        // BIT STRING unused-bit count.
        if (contents == null || contents.length == 0 || contents[0] > 7)
            throw new DriverException(445, "Error encoding.");
            
        output.writeTagged(contents, tag);
    }
    
}
