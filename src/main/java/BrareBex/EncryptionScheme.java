package BrareBex;

/**
 * Base class for the supported encryption schemes.
 */
public abstract class EncryptionScheme {
	/**
	 * Header bytes
	 */
	public final static byte[] HEADER_BYTES = new byte[] { 0x5f, 0x72, 0x73,
			0x73, 0x62, 0x75, 0x73, 0x5f };

	/**
	 * Create an EncryptionScheme instance based on the passed in String name
	 * which is re-created from passed in String key
	 * 
	 * @param name
	 *            EncryptionScheme name
	 * @param key
	 *            String form of the Key associated with this EncryptionScheme
	 * @return EncryptionScheme instance created, or null for an unknown name
	 */
	public static EncryptionScheme create(String name, String key)
			throws Exception {

		// See if it's AES
		if (name.equals("AES256")) {
			return Aes256Scheme.fromText(key);
		}

		if (name.equals("AES256PK")) {
			return Aes256Cipher.fromText(key);
		}

		if (name.equals("AES256PKNEW")) {
			return Aes256Cipher.fromTextOrKey(key);
		}

		// See if it's password
		if (name.equals("PASSWORD")) {
			return PasswordScheme.fromText(key);
		}

		return null;
	}

	/**
	 * Copy the bytes of the secret string into a key of the requested length,
	 * truncating or zero-padding as needed.
	 * 
	 * @param keyS
	 *            secret string
	 * @return target key array of the requested key length.
	 */
	public static byte[] deriveKey(String keyS, int keyL)
			throws Exception {
		byte[] keyByte = TextUtil.toBytes(keyS);
		byte[] target = new byte[keyL];

		System.arraycopy(keyByte, 0, target, 0,
				keyByte.length > keyL ? keyL : keyByte.length);

		return target;
	}

	/**
	 * Get the name for this EncryptionScheme instance
	 * 
	 * @return name
	 */
	public abstract String getName();

	/**
	 * Encrypt the passed in String using the key of this EncryptionScheme
	 * 
	 * @param s
	 *            String to be encrypted
	 * @return String the encrypted form of s
	 * @throws Exception
	 */
	public abstract String encrypt(String s) throws Exception;

	/**
	 * Decrypt the passed in String using the key of this EncryptionScheme
	 * 
	 * @param s
	 *            String to be decrypted
	 * @return String the decrypted version of s
	 * @throws Exception
	 */
	public abstract String decrypt(String s) throws Exception;

	/**
	 * Reset this EncryptionScheme instance
	 * 
	 */
	public abstract void reset();

}
