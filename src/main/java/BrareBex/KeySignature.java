package BrareBex;

import org.bouncycastle.openpgp.PGPSignature;

/**
 * An OpenPGP signature packet over a key (RFC 4880 5.2.1): a direct-key, certification or revocation signature.
 */
class KeySignature {
    private final PGPSignature signature;

    KeySignature(PGPSignature signature) {
        this.signature = signature;
    }

    PGPSignature getSignature() {
        return signature;
    }
}
