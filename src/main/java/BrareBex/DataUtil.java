package BrareBex;

import java.util.Arrays;

/**
 * Helpers for the chunked transfer coding.
 */
class DataUtil {

	/** The size of a chunk from its size line: hexadecimal digits, any chunk extension after ';' left out. */
	static long parseLong(String sizeLine) throws java.io.IOException {
		int ext = sizeLine.indexOf(';');
		String digits = (ext < 0 ? sizeLine : sizeLine.substring(0, ext)).trim();
		try {
			return Long.parseLong(digits, 16);
		} catch (NumberFormatException e) {
			throw new java.io.IOException("Invalid chunk length: " + sizeLine);
		}
	}

	static byte[] subArray(byte[] data, int offset, int len) {
		return Arrays.copyOfRange(data, offset, offset + len);
	}
}
