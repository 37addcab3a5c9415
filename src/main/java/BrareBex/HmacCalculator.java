package BrareBex;

import java.security.MessageDigest;

/**
 * HMAC (RFC 2104) over any MessageDigest: the key is first brought to the digest's block size.
 */
final class HmacCalculator {
    private static final int BLOCK_SIZE = 64;

    private HmacCalculator() {
    }

    /** The key as HMAC uses it: hashed when longer than a block, then padded with zeros to a block. */
    static byte[] prepareKey(MessageDigest digest, byte[] key) {
        byte[] k = key.length > BLOCK_SIZE ? digest.digest(key) : key;
        byte[] block = new byte[BLOCK_SIZE];
        System.arraycopy(k, 0, block, 0, k.length);
        return block;
    }

    /** H((K ^ opad) || H((K ^ ipad) || data)) with a key from prepareKey. */
    static byte[] computeHmac(MessageDigest digest, byte[] preparedKey, byte[] data) {
        byte[] inner = new byte[BLOCK_SIZE];
        byte[] outer = new byte[BLOCK_SIZE];
        for (int i = 0; i < BLOCK_SIZE; i++) {
            inner[i] = (byte) (preparedKey[i] ^ 0x36);
            outer[i] = (byte) (preparedKey[i] ^ 0x5c);
        }
        digest.reset();
        digest.update(inner);
        byte[] innerHash = digest.digest(data);
        digest.update(outer);
        return digest.digest(innerHash);
    }
}
