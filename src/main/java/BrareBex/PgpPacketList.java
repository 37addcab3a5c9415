package BrareBex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.util.encoders.Hex;

/**
 * The packets of one transferable OpenPGP key (RFC 4880 11.1, 11.2), public or secret, or a key revocation
 * certificate on its own; parse splits a binary key file into them through BouncyCastle.
 */
class PgpPacketList {
    private final PGPKeyRing ring;
    private final PGPSignature revocation;

    PgpPacketList(PGPKeyRing ring) {
        this.ring = ring;
        this.revocation = null;
    }

    PgpPacketList(PGPSignature revocation) {
        this.ring = null;
        this.revocation = revocation;
    }

    /**
     * Adds the keys and revocation certificates of the first length bytes to items. Errors go to result, and with
     * verbose set also the packets skipped.
     */
    static void parse(byte[] data, int length, Vector items, boolean verbose, DecodeResult result) {
        PGPObjectFactory factory = new PGPObjectFactory(new ByteArrayInputStream(data, 0, length),
                new BcKeyFingerprintCalculator());
        while (true) {
            Object item;
            try {
                item = factory.nextObject();
            } catch (IOException e) {
                result.add("Invalid OpenPGP key data: " + e.getMessage());
                return;
            }
            if (item == null) {
                return;
            }
            if (item instanceof PGPKeyRing) {
                items.add(new PgpPacketList((PGPKeyRing) item));
            } else if (item instanceof PGPSignatureList) {
                for (Iterator it = ((PGPSignatureList) item).iterator(); it.hasNext(); ) {
                    PGPSignature sig = (PGPSignature) it.next();
                    if (sig.getSignatureType() == PGPSignature.KEY_REVOCATION) {
                        items.add(new PgpPacketList(sig));
                    } else if (verbose) {
                        result.add("Skipped a signature of type " + sig.getSignatureType() + " outside a key");
                    }
                }
            } else if (verbose) {
                result.add("Skipped " + item.getClass().getSimpleName() + " data outside a key");
            }
        }
    }

    boolean isRevocation() {
        return revocation != null;
    }

    boolean isSecret() {
        return ring instanceof PGPSecretKeyRing;
    }

    PGPKeyRing getRing() {
        return ring;
    }

    PGPSignature getRevocation() {
        return revocation;
    }

    /** Appends the fingerprint of the primary key, in upper-case hex. */
    void writeTo(StringBuilderLike fingerprint) {
        fingerprint.append(Hex.toHexString(ring.getPublicKey().getFingerprint()).toUpperCase());
    }
}
