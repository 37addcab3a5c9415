package BrareBex;

public abstract class BlockTransformBase
        implements CipherTransform
{
    protected CipherEngine engine;
    protected BlockTransform transform;
    protected boolean forEncryption;


    /**
     * Processes the data in the provided buffer, returning the result in the same order as it was put in.
     *
     * @param buffer:      the data to be processed.
     * @param offset:      the position at which the data to be processed starts within the buffer.
     * @param len:         the number of bytes to process, starting from the offset position.
     * @param lastDataSet: whether this is the last set of data to be processed using this buffer, signalling that any padding should be handled.
     * @return a byte array containing the processed data for this input.
     * @throws Exception
     */
    @Override
    public byte[] transformBytes(byte[] buffer, int offset, int len, boolean lastDataSet)
            throws Exception
    {
        byte[] retVal;
        if (lastDataSet)
            retVal = transform.process(buffer, offset, len);
        else
        {
            retVal = new byte[len];
            int output = transform.processInto(buffer, offset, len, retVal, 0);
            if (output != len)
            {
                byte[] fullRetVal = new byte[output];
                System.arraycopy(retVal, 0, fullRetVal, 0, output);
                retVal = fullRetVal;
            }
        }
        return retVal;
    }

    /**
     * Processes the data in the provided buffer, returning the result in the same order as it was put in.
     *
     * @param buffer:      the data to be processed.
     * @param offset:      the position at which the data to be processed starts within the buffer.
     * @param len:         the number of bytes to process, starting from the offset position.
     * @param lastDataSet: whether this is the last set of data to be processed using this buffer, signalling that any padding should be handled.
     * @return a byte array containing the processed data for this input.
     * @throws Exception
     */
    @Override
    public byte[] transformBlock(byte[] buffer, int offset, int len, boolean lastDataSet)
            throws Exception
    {
        byte[] retVal;
        if (lastDataSet)
            retVal = transform.process(buffer, offset, len);
        else
        {
            retVal = new byte[len];
            int output = transform.processInto(buffer, offset, len, retVal, 0);
            if (output != len)
            {
                byte[] fullRetVal = new byte[output];
                System.arraycopy(retVal, 0, fullRetVal, 0, output);
                retVal = fullRetVal;
            }
        }
        return retVal;
    }

    /**
     * Initialises the cipher engine and creates the transform for the
     * configured direction.
     *
     * @param keyBytes: the key bytes; ignored when empty.
     * @param ivBits:   a length in bytes, passed to the engine in bits.
     * @param ivValue:  the initialisation vector.
     * @param initAAD:  whether to enable the flag on AEAD engines.
     * @throws CryptoException
     */
    @Override
    public void initCipher(byte[] keyBytes, int ivBits, byte[] ivValue, boolean initAAD)
            throws CryptoException
    {
        if (keyBytes.length > 0)
        {
            if (engine instanceof BufferedEngine)
                ((BufferedEngine)engine).setKeyBytes(keyBytes);
            else
                engine.setKey(keyBytes);
        }
        ((CipherParameters)engine).setBitLength(ivBits * 8);
        ((CipherParameters)engine).setIv(ivValue);
        if (engine instanceof AEADEngine && initAAD)
            ((AEADEngine)engine).setAadEnabled(true);
        if (forEncryption)
            transform = engine.newEncryptor();
        else
            transform = engine.newDecryptor();
    }

    @Override
    public byte[] finishWithTag(byte[] buffer, int inOffset, int len, boolean lastDataSet)
            throws Exception
    {
        byte[] retVal;
        if (lastDataSet)
        {
            byte[] temp = transform.process(buffer, inOffset, len);
            byte[] hmac = ((MacTagHolder)transform).getMac();
            retVal = new byte[temp.length + hmac.length];
            System.arraycopy(temp, 0, retVal, 0, temp.length);
            System.arraycopy(hmac, 0, retVal, temp.length, hmac.length);
        }
        else
        {
            retVal = new byte[len];
            int output = transform.processInto(buffer, inOffset, len, retVal, 0);
            if (output != len)
            {
                byte[] fullRetVal = new byte[output];
                System.arraycopy(retVal, 0, fullRetVal, 0, output);
                retVal = fullRetVal;
            }
        }
        return retVal;
    }

    @Override
    public byte[] decryptWithTag(byte[] inBuffer, int offset, int length, boolean lastDataSet)
            throws Exception
    {
        byte[] retVal;
        if (lastDataSet)
        {
            // The tag sits at the end of the input.
            byte[] hmac = new byte[((CipherParameters)engine).getBitLength() / 8];
            System.arraycopy(inBuffer, offset + length - hmac.length, hmac, 0, hmac.length);
            ((MacTagHolder)transform).setMac(hmac);
            retVal = transform.process(inBuffer, offset, length - hmac.length);
        }
        else
        {
            retVal = new byte[length];
            int output = transform.processInto(inBuffer, offset, length, retVal, 0);
            if (output != length)
            {
                byte[] fullRetVal = new byte[output];
                System.arraycopy(retVal, 0, fullRetVal, 0, output);
                retVal = fullRetVal;
            }
        }
        return retVal;
    }
}
