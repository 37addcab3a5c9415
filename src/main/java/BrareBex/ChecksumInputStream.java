/*
 * Wraps an input stream so that bulk reads can feed a BitMixer checksum, which close() compares
 * with the expected value. The single-byte read() and available() are not supported and always
 * throw.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

class ChecksumInputStream extends InputStream {
	InputStream input;
	BitMixer checksum;
	int expectedChecksum;
	
	/**
	 * The expected value is kept only when calcChecksum is true; otherwise checksum stays null and
	 * close() does no check.
	 */
	public ChecksumInputStream(InputStream in, int expected, boolean calcChecksum){
		input = in;
		if(calcChecksum){
			checksum = new BitMixer();
			expectedChecksum = expected;
		}
	}
	
	@Override
	public int available()throws IOException {
		throw new IOException ("Method not supported");
	}

	@Override
	public int read()throws IOException {
		throw new IOException ("Method not supported");
	}

	@Override
	public long skip(long skipLength)throws IOException {	
		return input.skip(skipLength);
	}

	@Override
	public int read(byte[] b, int off, int len)throws IOException {
		// The mixer sees exactly the bytes this call returned, starting at off.
		int bytesRead = input.read(b, off, len);
		if(checksum != null)
			checksum.update(b, off, bytesRead);
		return bytesRead;
	}

	@Override
	public void close()throws IOException {
		input.close();
		// The underlying stream is closed first, so a mismatch still releases it before the
		// ParseException is thrown.
		if(checksum != null && expectedChecksum != checksum.getValue())
			throw new ParseException(127, "The CRC checksum is incorrect.");
	}

}
