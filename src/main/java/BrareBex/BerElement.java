package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * A constructed element written in BER with indefinite lengths (tag, 0x80, contents, 00 00), so that content of
 * unknown length can be streamed into it.
 */
abstract class BerElement {
	/** Writes the element; a ContentPlaceholder inside it sets at.position to where its content goes. */
	abstract void encodeBer(ByteArrayOutputStream out, ByteCursor at) throws DriverException;

	static void begin(ByteArrayOutputStream out, int tag) {
		out.write(tag);
		out.write(0x80);
	}

	static void end(ByteArrayOutputStream out) {
		out.write(0);
		out.write(0);
	}

	static void writeDer(ByteArrayOutputStream out, byte[] der) {
		out.write(der, 0, der.length);
	}
}
