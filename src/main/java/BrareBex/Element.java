package BrareBex;

/**
 * An item of an ASN.1 SEQUENCE OF or SET OF: written to DER and read back from it.
 */
interface Element {
    void encode(DerOutput out) throws DriverException;

    /** Reads the item at offset; returns the offset after it. */
    int decode(byte[] bits, int offset);
}
