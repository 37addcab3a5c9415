package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * Growable buffer of the bytes a coder has taken in or has still to hand out.
 */
class ChunkBuffer extends ByteArrayOutputStream {
}
