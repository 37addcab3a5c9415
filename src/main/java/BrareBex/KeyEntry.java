package BrareBex;

import java.util.Iterator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.util.encoders.Hex;

/**
 * A key of a key ring: its public part, its secret part, or both (or a revocation certificate on its own), and for a
 * key read from a keybox the directory that holds GnuPG's secret keys (private-keys-v1.d).
 */
class KeyEntry {
    private PgpPacketList packet = null;
    private PgpPacketList secret = null;
    private String secretKeyDir = null;
    private KeyListener listener = null;

    void setPacket(PgpPacketList packet) {
        this.packet = packet;
    }

    void setSecret(PgpPacketList secret) {
        this.secret = secret;
    }

    void setListener(KeyListener listener) {
        this.listener = listener;
    }

    /** Sets the directory of GnuPG's secret keys for a key read from a keybox. */
    void setUserId(String secretKeyDir) {
        this.secretKeyDir = secretKeyDir;
    }

    private PGPPublicKey primaryKey() {
        PgpPacketList p = packet != null && !packet.isRevocation() ? packet : secret;
        return p == null ? null : p.getRing().getPublicKey();
    }

    /**
     * Whether the pattern names the key: its long or short key ID in hex (with or without "0x"), or a part of one of
     * its user IDs, case ignored.
     */
    boolean matchesId(String pattern) {
        PGPPublicKey key = primaryKey();
        if (key == null) {
            return false;
        }
        String id = String.format("%016X", key.getKeyID());
        String hex = pattern.startsWith("0x") || pattern.startsWith("0X") ? pattern.substring(2) : pattern;
        if ((hex.length() == 8 || hex.length() == 16) && id.endsWith(hex.toUpperCase())) {
            return true;
        }
        for (Iterator it = key.getUserIDs(); it.hasNext(); ) {
            if (((String) it.next()).toLowerCase().contains(pattern.toLowerCase())) {
                if (listener != null)
                    listener.onMessage("Key " + id + " matches the user ID \"" + pattern + "\"");
                return true;
            }
        }
        return false;
    }

    /** Whether the pattern is the fingerprint of the key, in hex; spaces and case are ignored. */
    boolean matchesFingerprint(String pattern) {
        PGPPublicKey key = primaryKey();
        return key != null && Hex.toHexString(key.getFingerprint()).equalsIgnoreCase(pattern.replace(" ", ""));
    }

    /** One line per key: "pub", "sec" or "rev", the fingerprint and the first user ID. */
    @Override
    public String toString() {
        PGPPublicKey key = primaryKey();
        if (key == null) {
            return "rev " + String.format("%016X", packet.getRevocation().getKeyID()) + "\n";
        }
        Iterator ids = key.getUserIDs();
        StringBuilder line = new StringBuilder(secret != null ? "sec " : "pub ");
        line.append(Hex.toHexString(key.getFingerprint()).toUpperCase());
        if (ids.hasNext()) {
            line.append(' ').append(ids.next());
        }
        if (secret == null && secretKeyDir != null) {
            line.append(" (secret keys in ").append(secretKeyDir).append(')');
        }
        return line.append('\n').toString();
    }
}
