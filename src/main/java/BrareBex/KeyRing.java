/*
 * Loads PGP keys either from a keyring location given as a path or from two byte arrays, and keeps
 * them as KeyEntry objects in one vector. Input that starts with an armor marker is decoded to
 * binary first, then split into packet lists, and combineKeys merges each public and secret packet
 * list into an entry, matching by fingerprint when asked. Progress, parse errors and each stored
 * key go to the optional KeyListener; with no listener they are dropped.
 */
package BrareBex;

import java.util.Vector;

class KeyRing extends LoggerBase {
    /**
     * Entries in load order; findKey with "*" or an empty pattern returns the first one, so this
     * order decides that result.
     */
    private Vector keys = new Vector();
    private StringBuilderLike buffer = new StringBuilderLike();
    private KeyListener listener = null;
    private boolean verbose = false;

    KeyRing() {
        clear();
    }

    public void loadKeyring(String data, String pubFile, String secFile) {
        boolean armored;
        StringBuilderLike path;
        StringBuilderLike buf;
        StringBuilderLike msg;
        String str;

        // This flag picks the default file names, decides whether checkKeyring skips the directory
        // test on the secret location, and decides whether public keys go through ArmorFilter or
        // parseKeyData.
        armored = ArmorFilter.hasPubring(data);

        if (KeyFileUtils.isEmpty(pubFile))
            pubFile = (armored ? "pubring.kbx" : "pubring.gpg");

        if (KeyFileUtils.isEmpty(secFile))
            secFile = (armored ? "private-keys-v1.d" : "secring.gpg");

        // Throws DriverException when both key files fail the check; it runs before clear(), so
        // the old keys survive a bad path.
        checkKeyring(data, pubFile, secFile, armored);

        path = new StringBuilderLike();
        buf = new StringBuilderLike();
        msg = new StringBuilderLike();

        msg.set("Starting to load keys from \"");
        msg.append(data);
        msg.append("\", secret key file name \"");
        msg.append(secFile);
        msg.append("\", public key file name \"");
        msg.append(pubFile);
        msg.append("\"");

        logInfo(msg.toString());

        clear();

        // When exists reports the names under data, data is treated as a folder holding separate
        // public and secret files; otherwise data itself is read as one file holding all keys.
        if (KeyFileUtils.exists(data, pubFile, secFile)) {
            KeyFileUtils.resolve(data, pubFile, path);
            str = path.toString();

            if (KeyFileUtils.isFile(str) && !KeyFileUtils.isDirectory(str)) {
                msg.set("Starting to load all public keys from \"");
                msg.append(str);
                msg.append("\"");
                logInfo(msg.toString());

                KeyFileUtils.readInto(str, buf);

                // ArmorFilter keys are combined without fingerprint lookup, so each becomes a new
                // entry, and the resolved secret path is passed as the userId that combineKeys
                // sets on each non-secret entry.
                if (armored) {
                    KeyFileUtils.resolve(data, secFile, path);

                    ArmorFilter key = new ArmorFilter();
                    key.setListener(listener);
                    key.parse(buf.toBytes());
                    combineKeys(key.getKeys(), false, path.toString());
                } else {
                    parseKeyData(buf);
                }
            } else {
                msg.set("Public keys file \"");
                msg.append(str);
                msg.append("\" not existed");
                logInfo(msg.toString());
            }

            // Secret keys are read only in the other mode, after the public file, so the
            // fingerprint lookup in combineKeys can attach each secret packet to a public entry
            // already loaded.
            if (!armored) {
                KeyFileUtils.resolve(data, secFile, path);
                str = path.toString();

                if (KeyFileUtils.isFile(str) && !KeyFileUtils.isDirectory(str)) {
                    msg.set("Starting to load all secret keys from \"");
                    msg.append(str);
                    msg.append("\"");
                    logInfo(msg.toString());

                    KeyFileUtils.readInto(str, buf);
                    parseKeyData(buf);
                } else {
                    msg.set("Secret keys file \"");
                    msg.append(str);
                    msg.append("\" not existed");
                    logInfo(msg.toString());
                }
            }
        } else {
            KeyFileUtils.readInto(data, buf);
            parseKeyData(buf);
        }

        if (keys.size() <= 0)
            logMessage("No key found in keyring");
    }

    /**
     * Drops the current keys and loads from memory, using only the first secLen and pubLen bytes;
     * an empty buffer is skipped. Secret data is parsed first, and because combining uses
     * fingerprint lookup, a public packet matching a stored secret entry joins that entry instead
     * of making a new one.
     */
    public void loadKeys(byte[] pub, int pubLen, byte[] sec, int secLen) {
        StringBuilderLike buf;

        buf = new StringBuilderLike();

        logInfo("Starting to load keys from pubKeyData and secKeyData");

        clear();

        buf.set(sec, secLen);
        parseKeyData(buf);

        buf.set(pub, pubLen);
        parseKeyData(buf);
    }

    public void setListener(KeyListener keyListener) {
        listener = keyListener;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public void setVerbose(boolean v) {
        verbose = v;
    }

    /**
     * Logs the state of each key file and throws DriverException code 115 only when both sides
     * fail; one missing file is logged but accepted. Without named files under data, both sides
     * fail exactly when data is not a file.
     */
    public void checkKeyring(String data, String pubFile, String secFile, boolean armored) throws DriverException {
        StringBuilderLike path;
        StringBuilderLike msg;
        boolean e;
        boolean s;

        path = new StringBuilderLike();
        msg = new StringBuilderLike();
        e = false;
        s = false;

        msg.set("Starting to check keyring file \"");
        msg.append(data);
        msg.append("\", secret key file name \"");
        msg.append(secFile);
        msg.append("\", public key file name \"");
        msg.append(pubFile);
        msg.append("\"");

        logInfo(msg.toString());

        if (KeyFileUtils.exists(data, pubFile, secFile)) {
            KeyFileUtils.resolve(data, pubFile, path);
            if (!KeyFileUtils.isFile(path.toString()) || KeyFileUtils.isDirectory(path.toString()))
                e = true;

            msg.set("Public keys file \"");
            msg.append(path.toString());
            msg.append("\" ");
            msg.append((e ? "not existed" : "OK"));

            logMessage(msg.toString());

            KeyFileUtils.resolve(data, secFile, path);

            msg.set("Secret keys file \"");
            msg.append(path.toString());

            if (armored) {
                if (!KeyFileUtils.isFile(path.toString()))
                    s = true;
            } else {
                if (!KeyFileUtils.isFile(path.toString()) || KeyFileUtils.isDirectory(path.toString()))
                    s = true;
            }

            msg.set("Secret keys file \"");
            msg.append(path.toString());
            msg.append("\" ");
            msg.append((s ? "not existed" : "OK"));

            logMessage(msg.toString());
        } else {
            if (!KeyFileUtils.isFile(data)) {
                s = true;
                e = true;
            }
        }

        if (e && s)
            throw new DriverException(115, "Invalid Keyring file path");
    }

    public void clear() {
        keys.clear();
    }

    /**
     * Decodes armor when present, parses the binary into packet lists and merges them with
     * fingerprint lookup. A null or empty buffer returns at once with nothing changed.
     */
    private void parseKeyData(StringBuilderLike buf) {
        ArmorDecoder dec;
        StringBuilderLike tmp;
        Vector items;
        DecodeResult result;

        if (null == buf || buf.length() <= 0)
            return;

        // Only the first byte decides whether the whole buffer is treated as armored.
        if (KeyFileUtils.isArmored(buf.toBytes()[0])) {
            logMessage("Key file is ASCII armored, starting to decode");

            dec = new ArmorDecoder();
            tmp = new StringBuilderLike();

            // The loop ends only when buf becomes empty, so it relies on decode consuming from buf
            // on each pass; the decoded pieces gather in tmp, which then replaces buf.
            while (buf.length() > 0) {
                dec.decode(buf, true);
                tmp.append(dec.getBytes(), dec.getLength());
            }

            buf.setAll(tmp);
        }

        items = new Vector();

        logMessage("Starting to decode PGP keys");

        result = new DecodeResult();
        PgpPacketList.parse(buf.toBytes(), buf.length(), items, verbose, result);

        // Each collected parse message reaches the listener as error code 117; such problems do
        // not stop the merge.
        if (result.count() > 0 && listener != null) {
            for (int idx = 0; idx < result.count(); ++idx)
                listener.onError(117, result.getMessage(idx));
        }

        logMessage("Starting to combine public and secret keys");

        combineKeys(items, true, null);
    }

    /**
     * A revocation always gets a new entry holding it as packet and is not announced through
     * onKey. Otherwise, with retrieveOld set, the list's fingerprint text is looked up with
     * findKey; a miss, or retrieveOld false, creates a new entry. Secret lists go to setSecret and
     * are announced as secret only; others get the optional userId and setPacket and are announced
     * as public only. Only new entries get the listener.
     */
    private void combineKeys(Vector packets, boolean retrieveOld, String userId) {
        KeyEntry key;
        StringBuilderLike fingerPrint;
        PgpPacketList item;

        if (packets == null || packets.size() <= 0)
            return;

        fingerPrint = new StringBuilderLike();

        for (int n = 0; n < packets.size(); ++n) {
            item = (PgpPacketList) packets.get(n);
            key = null;

            if (item.isRevocation()) {
                logMessage("Found a revocation certification");

                key = new KeyEntry();
                keys.add(key);
                key.setPacket(item);
                key.setListener(listener);
            } else {
                if (retrieveOld) {
                    fingerPrint.clear();
                    item.writeTo(fingerPrint);

                    key = findKey(fingerPrint.toString());
                }

                if (key == null) {
                    key = new KeyEntry();
                    keys.add(key);
                    key.setListener(listener);
                }

                if (item.isSecret()) {
                    key.setSecret(item);
                    notifyKey(key, false, true);
                } else {
                    if (!KeyFileUtils.isEmpty(userId))
                        key.setUserId(userId);

                    key.setPacket(item);
                    notifyKey(key, true, false);
                }
            }
        }
    }

    private void logInfo(String message) {
        if (listener != null)
            listener.onInfo(message);
    }

    private void logMessage(String message) {
        if (listener != null)
            listener.onMessage(message);
    }

    private void notifyKey(KeyEntry key, boolean publicOnly, boolean secretOnly) {
        if (listener != null)
            listener.onKey(key, publicOnly, secretOnly);
    }

    /**
     * Logs the request first, even when the vector is empty and null is returned. An empty pattern
     * becomes "*", and a pattern matching "*" returns the first entry; otherwise the first entry
     * whose id or fingerprint matches wins, or null when none does.
     */
    KeyEntry findKey(String pattern) {
        KeyEntry key;
        StringBuilderLike buf;
        StringBuilderLike tmp;

        tmp = new StringBuilderLike();
        tmp.set("Trying find key \"");
        tmp.append(pattern);
        tmp.append("\"");
        logInfo(tmp.toString());

        if (keys == null || keys.size() <= 0)
            return null;

        if (KeyFileUtils.isEmpty(pattern))
            pattern = "*";

        buf = new StringBuilderLike();
        buf.set(pattern);

        if (buf.matches("*"))
            return (KeyEntry) keys.get(0);

        for (int n = 0; n < keys.size(); ++n) {
            key = (KeyEntry) keys.get(n);

            if (key.matchesId(pattern) || key.matchesFingerprint(pattern)) {
                logMessage("Key is found");
                return key;
            }
        }

        logMessage("Cannot find specified key");

        return null;
    }

    @Override
    public String toString() {
        KeyEntry key;

        buffer.clear();

        for (int n = 0; n < keys.size(); ++n) {
            key = (KeyEntry) keys.get(n);
            buffer.append(key.toString());
        }

        return buffer.toString();
    }
}
