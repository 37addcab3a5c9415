package BrareBex;

/**
 *
 * This class implements the CryptoCodec interface.
 *
 */
public class ByteProcessor implements CryptoCodec {

	/**
	 * The crypto engine.
	 */
	CipherEngine engine = new CipherEngine();

	/**
	 * The configuration of this codec.
	 */
	CipherConfig config = new CipherConfig();

	/**
	 * Create a new ByteProcessor object.
	 */
	public ByteProcessor() {
	}

	/**
	 * Configures this encryption object.
	 */
	@Override
	public void setConfig(CipherConfig config) throws CryptoException {
		engine = new CipherEngine();
		engine.configure(config);
		this.config = config;
	}

	/**
	 * Returns the configuration currently in use by this codec.
	 */
	@Override
	public CipherConfig getConfig() {
		return config;
	}

	/**
	 * See {@link CryptoCodec#reset}.
	 */
	@Override
	public void reset() {
		engine.reset();
	}

	/**
	 * See {@link CryptoCodec#encrypt}.
	 */
	@Override
	public byte[] encrypt(byte[] plainText, String password, int keySize) throws CryptoException {
		engine.setKeySize(keySize);
		return engine.encrypt(plainText, password);
	}

	/**
	 * See {@link CryptoCodec#verify}.
	 */
	@Override
	public boolean verify(byte[] cipherText, byte[] plainText, String password) throws CryptoException {
		return engine.verify(plainText, password, cipherText);
	}

}
