package BrareBex;

import java.security.SecureRandom;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The "PASSWORD" scheme: AES-256 with a key derived from the password by PBKDF2 (HMAC-SHA256) over a
 * random 16-byte salt that is written before the encrypted data.
 */
class PasswordScheme extends EncryptionScheme
{
    private static final int ITERATIONS = 65536;
    private static final SecureRandom RANDOM = new SecureRandom();
    private final String password;
    private final AesEngine cipher = new AesEngine();

    private PasswordScheme(String password)
    {
        this.password = password;
    }

    public static PasswordScheme fromText(String key)
    {
        return new PasswordScheme(key);
    }

    private byte[] keyFor(byte[] salt) throws Exception
    {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    @Override
    public String getName()
    {
        return "PASSWORD";
    }

    @Override
    public String encrypt(String plain) throws Exception
    {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        byte[] body = cipher.encrypt(keyFor(salt), TextUtil.getBytes(plain, "utf-8"));
        byte[] result = new byte[salt.length + body.length];
        System.arraycopy(salt, 0, result, 0, salt.length);
        System.arraycopy(body, 0, result, salt.length, body.length);
        return TextUtil.encode(result);
    }

    @Override
    public String decrypt(String base64Cipher) throws Exception
    {
        byte[] data = TextUtil.decode(base64Cipher);
        if (data.length < 16) {
            throw new Exception("The encrypted data is not valid.");
        }
        byte[] salt = new byte[16];
        System.arraycopy(data, 0, salt, 0, 16);
        byte[] body = new byte[data.length - 16];
        System.arraycopy(data, 16, body, 0, body.length);
        return TextUtil.newString(cipher.decrypt(keyFor(salt), body), "utf-8");
    }

    @Override
    public void reset()
    {
    }
}
