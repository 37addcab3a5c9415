package BrareBex;

import java.security.MessageDigest;

/**
 * The "AES256" scheme: AES-256 with the SHA-256 hash of the key text as key.
 */
class Aes256Scheme extends EncryptionScheme
{
    private final byte[] key;
    private final AesEngine cipher = new AesEngine();

    private Aes256Scheme(byte[] key)
    {
        this.key = key;
    }

    public static Aes256Scheme fromText(String key) throws Exception
    {
        return new Aes256Scheme(MessageDigest.getInstance("SHA-256").digest(TextUtil.toBytes(key)));
    }

    @Override
    public String getName()
    {
        return "AES256";
    }

    @Override
    public String encrypt(String plain) throws Exception
    {
        return TextUtil.encode(cipher.encrypt(key, TextUtil.getBytes(plain, "utf-8")));
    }

    @Override
    public String decrypt(String base64Cipher) throws Exception
    {
        return TextUtil.newString(cipher.decrypt(key, TextUtil.decode(base64Cipher)), "utf-8");
    }

    @Override
    public void reset()
    {
    }
}
