package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * Preset dictionary of a deflate coder: the bytes the match window starts with.
 */
class Dictionary extends ByteArrayOutputStream {
}
