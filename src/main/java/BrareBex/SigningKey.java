package BrareBex;

import java.io.IOException;
import java.util.Arrays;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider;

/**
 * An OpenPGP public key that checks the signatures it made over itself.
 */
class SigningKey {
    private final PGPPublicKey key;

    SigningKey(PGPPublicKey key) {
        this.key = key;
    }

    /**
     * Whether signature is a direct-key signature (type 0x1F) that this key made over itself and is the same packet
     * as stored, the copy of it kept with the key.
     */
    public boolean verify(KeySignature signature, KeySignature stored) {
        PGPSignature sig = signature.getSignature();
        if (sig.getSignatureType() != PGPSignature.DIRECT_KEY || sig.getKeyID() != key.getKeyID()) {
            return false;
        }
        try {
            if (!Arrays.equals(sig.getEncoded(), stored.getSignature().getEncoded())) {
                return false;
            }
            sig.init(new BcPGPContentVerifierBuilderProvider(), key);
            return sig.verifyCertification(key);
        } catch (PGPException | IOException e) {
            throw new DriverException(e, 119, "Direct Key signature can't be checked: " + e.getMessage());
        }
    }
}
