package BrareBex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cryptographic helpers of the driver.
 */
public class CryptoUtils {

    /** The digest of the data with the named algorithm (SHA-256, SHA-1, ...). */
    public static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new DriverException(e, 0, "Unknown digest algorithm: " + algorithm);
        }
    }

    /**
     * Decrypts base64 AES-256-CBC data (PKCS#5 padding) whose key and IV are the first 32 and the next 16 bytes of
     * EncryptionScheme.deriveKey(password, 48).
     */
    public static byte[] decrypt(String password, String data) throws Exception {
        byte[] keyAndIv = EncryptionScheme.deriveKey(password, 48);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(keyAndIv, 0, 32, "AES"),
                new javax.crypto.spec.IvParameterSpec(keyAndIv, 32, 16));
        return cipher.doFinal(TextUtil.decode(data));
    }
}
