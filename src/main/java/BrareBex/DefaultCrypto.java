package BrareBex;

/**
 * Holds the encryption parameters: a flag that enables encryption, a random 32-byte salt
 * and a 256-bit key.
 */
public class DefaultCrypto implements CryptoResource {

    /**
     * The default instance, with encryption disabled.
     */
    public static final DefaultCrypto DEFAULT = createDefault();

    public final boolean encrypted;

    public final byte[] salt;

    public final byte[] key;

    private static DefaultCrypto createDefault() {

        try {
            return new DefaultCrypto(null, false);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Creates a crypto instance.
     *
     * @param key        encryption key text; when empty or not convertible, the built-in key is used.
     * @param encryptKey The flag to enable or disable symmetric encryption.
     * @throws Exception The key has fewer than 256 bits.
     */
    public DefaultCrypto(String key, boolean encryptKey)
            throws Exception {
        byte[] keyBytes;

        encrypted = encryptKey;

        if (!encrypted) {
            salt = null;
            this.key = null;

            return;
        }

        salt = RandomUtils.randomBytes(32);
        keyBytes = null;

        if (!TextUtil.isEmpty(key)) {
            try {
                keyBytes = TextUtil.toBytes(key);
            } catch (Exception ex) {
                // Do nothing.
            }
        }

        if (keyBytes == null) {
            byte[] obfuscatedKeyBytes = new byte[]{0, 0,
                    0, 0, 0, 0, 0};
            byte[] decryptedKeyBytes = null;

            try {
                decryptedKeyBytes = CryptoUtils.decrypt(TextUtil.fromBytes(obfuscatedKeyBytes), "AFQezsApofTvOp4UlY6+rmvLg6pN15a86jOrhqaly/KqMRfVsG9X5tunq0uPofjU");
            } catch (Exception ignored) {
            }

            this.key = decryptedKeyBytes;
        } else if (keyBytes.length == 32)
            this.key = keyBytes;
        else if (keyBytes.length > 32) {
            this.key = new byte[32];

            System.arraycopy(keyBytes, 0, this.key, 0, Math.min(keyBytes.length, this.key.length));
        } else {
            throw CryptoException.create(ErrorCategory.CORE, "The encryption key length is invalid. The provided key must be {0} bits, but the actual length is {1} bits.", 256, keyBytes.length * 8);
        }
    }

    @Override
    public void release() throws Exception {

    }
}
