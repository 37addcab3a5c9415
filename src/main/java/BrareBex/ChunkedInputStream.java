/*
 * Presents chunks pulled from a ChunkSource as a byte stream. Chunks are staged in a pending
 * holder and copied at most 128 KiB at a time into a fixed buffer. Both read methods consume the
 * buffer through position and limit, call fillBuffer when it runs dry, and treat an empty refill
 * as end of stream.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper over a ChunkSource.
 * Uses a 128KB internal buffer for streaming.
 */
class ChunkedInputStream extends InputStream
{
	private StringBuilderLike pending;
	private byte[] buffer;
	private int position;
	private int limit;
	private ChunkSource upstream;

	ChunkedInputStream(ChunkSource upstream)
	{
		pending = new StringBuilderLike();
		buffer = new byte[131072];
		position = 0;
		limit = 0;
		this.upstream = upstream;
	}

	@Override
	public int read() throws java.io.IOException
	{
		if (position >= limit)
		{
			fillBuffer();
			// limit stays 0 only when the source added nothing, and that is read as end of stream.
			if (limit == 0)
				return -1;
		}
		return buffer[position++] & 0xff;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		int c = read();
		if (c == -1)
			return c;
		b[off] = (byte) c;
		int i = 1;
		for (len--; len > 0; )
		{
			if (position >= limit)
			{
				fillBuffer();
				if (limit == 0)
					return i;
			}
			// Copies the smaller of what is left in the buffer and what the caller still wants.
			int j = len >= limit - position ? limit - position : len;
			SystemHelper.copyBytes(buffer, position, b, i + off, j);
			len -= j;
			position += j;
			i += j;
		}

		return i;
	}

	@Override
	public int available() throws IOException
	{
		return 0;
	}

	void fillBuffer()
	{
		position = 0;
		limit = 0;
		// The source is asked for more only after pending is used up; a chunk over 131072 bytes is
		// delivered across several refills.
		if (pending.length() <= 0)
			upstream.fill(pending);
		if (pending.length() > 0)
		{
			limit = pending.length();
			if (limit >= 131072)
				limit = 131072;
			SystemHelper.copyBytes(pending.toBytes(), 0, buffer, 0, limit);
			pending.removeFirst(limit);
		}
	}
}
