/*
 * Cipher engine whose subclasses take their key as raw bytes.
 */
package BrareBex;

public abstract class BufferedEngine extends CipherEngine {
	public abstract void setKeyBytes(byte[] keyBytes) throws CryptoException;
}
