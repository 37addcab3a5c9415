package BrareBex;

import java.io.InputStream;

import org.tukaani.xz.LZMA2InputStream;

/**
 * Decoder of raw LZMA2 data (7z coder 0x21) with the given dictionary size; the work is done by XZ for Java.
 */
class LzmaInputStream extends LZMA2InputStream {
    LzmaInputStream(InputStream in, int dictSize) {
        super(in, dictSize);
    }
}
