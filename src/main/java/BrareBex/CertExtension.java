package BrareBex;

/**
 * One X.509 extension of a certificate: its OID, DER value and whether it is critical.
 */
class CertExtension {
    final String oid;
    final byte[] value;
    final boolean critical;

    CertExtension(String oid, byte[] value, boolean critical) {
        this.oid = oid;
        this.value = value;
        this.critical = critical;
    }
}
