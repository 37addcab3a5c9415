package BrareBex;

import java.security.SecureRandom;

/**
 * Random values for keys, salts and IVs.
 */
public class RandomUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The given number of random bytes from a SecureRandom. */
    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
