package BrareBex;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * ZLIB compressor of the CMS compressed-data content type (RFC 3274): data goes in by update,
 * each call hands out the compressed bytes ready so far, finish hands out the rest.
 */
class CompressionEngine {
	private final Deflater deflater = new Deflater();
	private final byte[] chunk = new byte[8192];

	public byte[] update(byte[] data) {
		return update(data, 0, data.length);
	}

	public byte[] update(byte[] data, int offset, int len) {
		deflater.setInput(data, offset, len);
		return drain();
	}

	public byte[] finish() {
		deflater.finish();
		byte[] rest = drain();
		deflater.end();
		return rest;
	}

	private byte[] drain() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int n;
		while ((n = deflater.deflate(chunk)) > 0)
			out.write(chunk, 0, n);
		return out.toByteArray();
	}
}
