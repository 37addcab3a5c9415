package BrareBex;

/**
 * A transform that produces (on encryption) or checks (on decryption) an authentication tag.
 */
public interface MacTagHolder
{
    byte[] getMac();

    void setMac(byte[] mac);
}
