package BrareBex;

import java.nio.charset.StandardCharsets;

/**
 * Helpers of the OpenPGP key files: hashes by OpenPGP algorithm ID (RFC 4880 9.4), passphrases, random salts, hex.
 */
public class KeyFileUtils {

    /** Appends count random bytes. */
    public static void randomBytes(ByteBuilder target, int count) {
        target.append(RandomUtils.randomBytes(count), count);
    }

    /** The message of an OpenPGP error code. */
    public static String errorMessage(int code) {
        switch (code) {
            case 105:
                return "The OpenPGP packet data is incomplete.";
            default:
                return "OpenPGP error " + code + ".";
        }
    }

    /** Appends the passphrase as UTF-8, as RFC 4880 asks. */
    public static void appendPassphrase(ByteBuilder target, String passphrase) {
        byte[] bytes = passphrase.getBytes(StandardCharsets.UTF_8);
        target.append(bytes, bytes.length);
    }

    /** The name of an OpenPGP hash algorithm ID, as MessageDigestWrapper knows it; null for an unknown ID. */
    private static String hashAlgorithm(int id) {
        switch (id) {
            case 1: return "MD5";
            case 2: return "SHA1";
            case 3: return "RIPEMD160";
            case 8: return "SHA256";
            case 9: return "SHA384";
            case 10: return "SHA512";
            case 11: return "SHA224";
            case 12: return "SHA3-256";
            case 14: return "SHA3-512";
            default: return null;
        }
    }

    public static String hashName(int id) {
        String name = hashAlgorithm(id);
        return name == null ? "Unknown (" + id + ")" : name;
    }

    public static HashFunction createHash(int id) throws CryptoException {
        String name = hashAlgorithm(id);
        if (name == null) {
            throw new CryptoException("Unsupported OpenPGP hash algorithm: " + id + ".");
        }
        HashFunction hash = new MessageDigestWrapper();
        hash.setAlgorithm(name);
        return hash;
    }

    public static void update(HashFunction hash, byte[] bytes, int length) throws CryptoException {
        hash.update(bytes, 0, length, false);
    }

    public static void updateRange(HashFunction hash, byte[] bytes, int offset, int length) throws CryptoException {
        hash.update(bytes, offset, length, false);
    }

    /** Ends the hash with no more data (the buffer gives the position only). */
    public static void finishHash(HashFunction hash, byte[] buffer, int offset) throws CryptoException {
        hash.update(buffer, offset, 0, true);
    }

    public static void appendDigest(HashFunction hash, ByteBuilder target) {
        byte[] digest = hash.getDigest();
        target.append(digest, digest.length);
    }

    /** Appends the first count bytes as upper-case hex. */
    public static void appendHex(byte[] bytes, int count, OutputBuffer target) {
        target.append(java.util.HexFormat.of().withUpperCase().formatHex(bytes, 0, count));
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** Whether the keyring path is a directory (a GnuPG home) that holds the public or the secret key file. */
    public static boolean exists(String dir, String pubFile, String secFile) {
        return new java.io.File(dir).isDirectory()
                && (new java.io.File(dir, pubFile).exists() || new java.io.File(dir, secFile).exists());
    }

    /** Sets target to the path of the file in the directory. */
    public static void resolve(String dir, String file, StringBuilderLike target) {
        target.set(new java.io.File(dir, file).getPath());
    }

    /** Whether something (a file or a directory) is at the path. */
    public static boolean isFile(String path) {
        return new java.io.File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return new java.io.File(path).isDirectory();
    }

    /** Replaces the buffer's content with the bytes of the file. */
    public static void readInto(String path, StringBuilderLike target) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
            target.set(bytes, bytes.length);
        } catch (java.io.IOException e) {
            throw new DriverException(115, "Cannot read the key file \"" + path + "\": " + e.getMessage());
        }
    }

    /** Whether a key file starting with this byte is ASCII armored: a binary OpenPGP packet has its top bit set. */
    public static boolean isArmored(byte first) {
        return (first & 0x80) == 0;
    }
}
