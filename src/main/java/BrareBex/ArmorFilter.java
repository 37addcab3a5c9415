package BrareBex;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import org.bouncycastle.gpg.keybox.KeyBlob;
import org.bouncycastle.gpg.keybox.PublicKeyRingBlob;
import org.bouncycastle.gpg.keybox.bc.BcKeyBox;

/**
 * Reads the public keys of a GnuPG keybox (pubring.kbx, GnuPG 2.1 and later) through BouncyCastle; the secret
 * keys of such a home are in its private-keys-v1.d directory.
 */
class ArmorFilter {
    private final Vector keys = new Vector();
    private KeyListener listener = null;

    /** Whether the directory is a GnuPG home that keeps its public keys in a keybox. */
    static boolean hasPubring(String dir) {
        return dir != null && new File(dir, "pubring.kbx").isFile();
    }

    void setListener(KeyListener listener) {
        this.listener = listener;
    }

    /** Adds the OpenPGP keys of the keybox data; X.509 blobs are skipped. */
    void parse(byte[] data) {
        BcKeyBox box;
        try {
            box = new BcKeyBox(data);
        } catch (IOException | IllegalArgumentException e) {
            throw new DriverException(116, "Invalid keybox file: " + e.getMessage());
        }
        for (KeyBlob blob : box.getKeyBlobs()) {
            if (!(blob instanceof PublicKeyRingBlob)) {
                continue;
            }
            try {
                keys.add(new PgpPacketList(((PublicKeyRingBlob) blob).getPGPPublicKeyRing()));
            } catch (IOException e) {
                if (listener != null)
                    listener.onError(117, "Invalid key in keybox: " + e.getMessage());
            }
        }
    }

    Vector getKeys() {
        return keys;
    }
}
