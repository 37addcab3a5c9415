package BrareBex;

/**
 * Shared constant buffers.
 */
final class SharedBuffers {
    /** The empty buffer that fields start with. */
    static final byte[] DEFAULT = new byte[0];
}
