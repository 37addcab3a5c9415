package BrareBex;

/**
 * Interface for cryptographic codecs.
 * Implementations provide encryption and digest verification.
 *
 */
public interface CryptoCodec
{
	void setConfig(CodecConfig config) throws CryptoException;

	void reset();

	CodecConfig getConfig();

	byte[] encrypt(byte[] message, String method, int direction) throws CryptoException;

	boolean verify(byte[] digest, byte[] signature, String publicKey) throws CryptoException;
}
