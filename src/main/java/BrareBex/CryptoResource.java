package BrareBex;

/**
 * Crypto material that is released when no longer needed.
 */
public interface CryptoResource {

    void release() throws Exception;
}
