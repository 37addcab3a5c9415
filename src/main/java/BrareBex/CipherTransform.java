package BrareBex;

/**
 * Encrypts or decrypts data passed in chunks, the last chunk finishing the padding or the tag.
 */
public interface CipherTransform
{
    byte[] transformBytes(byte[] buffer, int offset, int len, boolean lastDataSet) throws Exception;

    byte[] transformBlock(byte[] buffer, int offset, int len, boolean lastDataSet) throws Exception;

    void initCipher(byte[] keyBytes, int ivBits, byte[] ivValue, boolean initAAD) throws CryptoException;

    byte[] finishWithTag(byte[] buffer, int inOffset, int len, boolean lastDataSet) throws Exception;

    byte[] decryptWithTag(byte[] inBuffer, int offset, int length, boolean lastDataSet) throws Exception;
}
