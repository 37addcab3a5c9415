package BrareBex;

/**
 * The IV and tag length of a cipher engine.
 */
public interface CipherParameters
{
    void setIv(byte[] iv);

    void setBitLength(int bits);

    int getBitLength();
}
