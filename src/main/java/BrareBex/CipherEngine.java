package BrareBex;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A JCE cipher of the configured transformation. Password encryption derives the key with PBKDF2 from a random salt;
 * its output is salt, IV and cipher text.
 */
public class CipherEngine implements CipherParameters
{
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int SALT_LENGTH = 16;

	private CipherConfig config = new CipherConfig();
	private int keySize = 256;
	private byte[] key;
	private byte[] iv;
	private int bitLength = 128;

	public void configure(CipherConfig config) throws CryptoException {
		newCipher(config.transformation);
		this.config = config;
	}

	public void reset() {
		key = null;
		iv = null;
	}

	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}

	public void setKey(byte[] key) {
		this.key = key.clone();
	}

	@Override
	public void setIv(byte[] iv) {
		this.iv = iv == null ? null : iv.clone();
	}

	@Override
	public void setBitLength(int bits) {
		bitLength = bits;
	}

	@Override
	public int getBitLength() {
		return bitLength;
	}

	public byte[] encrypt(byte[] plainText, String password) throws CryptoException {
		byte[] salt = new byte[SALT_LENGTH];
		RANDOM.nextBytes(salt);
		Cipher cipher = newCipher(config.transformation);
		byte[] nonce = new byte[isGcm() ? 12 : Math.max(cipher.getBlockSize(), 1)];
		RANDOM.nextBytes(nonce);
		try {
			cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), spec(nonce));
			byte[] body = cipher.doFinal(plainText);
			byte[] out = new byte[salt.length + nonce.length + body.length];
			System.arraycopy(salt, 0, out, 0, salt.length);
			System.arraycopy(nonce, 0, out, salt.length, nonce.length);
			System.arraycopy(body, 0, out, salt.length + nonce.length, body.length);
			return out;
		} catch (GeneralSecurityException e) {
			throw new CryptoException("Unable to encrypt: " + e.getMessage());
		}
	}

	/**
	 * Whether the cipher text, decrypted with the password, gives the plain text. A wrong password gives false.
	 */
	public boolean verify(byte[] plainText, String password, byte[] cipherText) throws CryptoException {
		Cipher cipher = newCipher(config.transformation);
		int nonceLength = isGcm() ? 12 : Math.max(cipher.getBlockSize(), 1);
		if (cipherText.length < SALT_LENGTH + nonceLength) {
			throw new CryptoException("The encrypted data is not valid.");
		}
		byte[] salt = java.util.Arrays.copyOfRange(cipherText, 0, SALT_LENGTH);
		byte[] nonce = java.util.Arrays.copyOfRange(cipherText, SALT_LENGTH, SALT_LENGTH + nonceLength);
		try {
			cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), spec(nonce));
			byte[] decrypted = cipher.doFinal(cipherText, SALT_LENGTH + nonceLength, cipherText.length - SALT_LENGTH - nonceLength);
			return MessageDigest.isEqual(decrypted, plainText);
		} catch (BadPaddingException e) {
			// a wrong password or tag
			return false;
		} catch (GeneralSecurityException e) {
			throw new CryptoException("Unable to decrypt: " + e.getMessage());
		}
	}

	public BlockTransform newEncryptor() throws CryptoException {
		return newTransform(Cipher.ENCRYPT_MODE);
	}

	public BlockTransform newDecryptor() throws CryptoException {
		return newTransform(Cipher.DECRYPT_MODE);
	}

	private BlockTransform newTransform(int opmode) throws CryptoException {
		if (key == null) {
			throw new CryptoException("No key is set.");
		}
		Cipher cipher = newCipher(config.transformation);
		try {
			cipher.init(opmode, new SecretKeySpec(key, algorithm()), iv == null ? null : spec(iv));
		} catch (GeneralSecurityException e) {
			throw new CryptoException("Unable to initialize the cipher: " + e.getMessage());
		}
		return isGcm() ? new TaggedTransform(cipher, opmode, bitLength / 8) : new JceTransform(cipher);
	}

	private boolean isGcm() {
		return config.transformation.toUpperCase().contains("/GCM/");
	}

	private String algorithm() {
		int slash = config.transformation.indexOf('/');
		return slash < 0 ? config.transformation : config.transformation.substring(0, slash);
	}

	private AlgorithmParameterSpec spec(byte[] nonce) {
		return isGcm() ? new GCMParameterSpec(bitLength, nonce) : new IvParameterSpec(nonce);
	}

	private SecretKeySpec deriveKey(String password, byte[] salt) throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, config.iterations, keySize);
		byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		return new SecretKeySpec(derived, algorithm());
	}

	private static Cipher newCipher(String transformation) throws CryptoException {
		try {
			return Cipher.getInstance(transformation);
		} catch (GeneralSecurityException e) {
			throw new CryptoException("Unsupported cipher \"" + transformation + "\": " + e.getMessage());
		}
	}

	private static class JceTransform implements BlockTransform
	{
		protected final Cipher cipher;
		private int pending;

		JceTransform(Cipher cipher) {
			this.cipher = cipher;
		}

		public boolean hasPending() {
			return pending > 0;
		}

		public int getBlockSize() {
			return cipher.getBlockSize();
		}

		public int getOutputSize() {
			return cipher.getOutputSize(0);
		}

		public int processInto(byte[] input, int offset, int length, byte[] output, int outputOffset) throws Exception {
			int written = cipher.update(input, offset, length, output, outputOffset);
			pending += length - written;
			return written;
		}

		public byte[] process(byte[] input, int offset, int length) throws Exception {
			pending = 0;
			return cipher.doFinal(input, offset, length);
		}
	}

	/**
	 * A GCM transform: the tag is kept apart from the cipher text.
	 */
	private static class TaggedTransform extends JceTransform implements MacTagHolder
	{
		private final int opmode;
		private final int tagLength;
		private byte[] mac;

		TaggedTransform(Cipher cipher, int opmode, int tagLength) {
			super(cipher);
			this.opmode = opmode;
			this.tagLength = tagLength;
		}

		public byte[] getMac() {
			return mac;
		}

		public void setMac(byte[] mac) {
			this.mac = mac.clone();
		}

		@Override
		public byte[] process(byte[] input, int offset, int length) throws Exception {
			if (opmode == Cipher.DECRYPT_MODE) {
				if (mac == null) {
					throw new CryptoException("No authentication tag is set.");
				}
				byte[] body = cipher.update(input, offset, length);
				byte[] last = super.process(mac, 0, mac.length);
				return concat(body, last);
			}
			byte[] out = super.process(input, offset, length);
			mac = java.util.Arrays.copyOfRange(out, out.length - tagLength, out.length);
			return java.util.Arrays.copyOf(out, out.length - tagLength);
		}

		private static byte[] concat(byte[] a, byte[] b) {
			if (a == null) {
				return b;
			}
			byte[] out = java.util.Arrays.copyOf(a, a.length + b.length);
			System.arraycopy(b, 0, out, a.length, b.length);
			return out;
		}
	}
}
