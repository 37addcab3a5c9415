package BrareBex;

/**
 * A PKCS #7 SignerInfo: SEQUENCE { version INTEGER, issuerAndSerialNumber, digestAlgorithm,
 * [0] authenticatedAttributes OPTIONAL, digestEncryptionAlgorithm, encryptedDigest OCTET STRING,
 * [1] unauthenticatedAttributes OPTIONAL }, kept as its parts.
 */
class SignerInfo extends SequenceType {

    @Override
    protected int decodeFrom(byte[] bits, int offset) {
        int next = super.decodeFrom(bits, offset);
        if (elements.size() < 5 || ((Asn1Element) elements.get(0)).tag != 0x02) {
            throw new DriverException(446, "Error decoding: malformed SignerInfo.");
        }
        return next;
    }
}
