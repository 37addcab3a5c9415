package BrareBex;

/**
 * Interface for cryptographic codecs.
 * Implementations provide encryption and digest verification.
 *
 */
public interface CryptoCodec
{
	void setConfig(CipherConfig config) throws CryptoException;

	void reset();

	CipherConfig getConfig();

	byte[] encrypt(byte[] message, String method, int direction) throws CryptoException;

	boolean verify(byte[] digest, byte[] signature, String publicKey) throws CryptoException;
}
