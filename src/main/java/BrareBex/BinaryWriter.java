package BrareBex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that collects the bytes written to it and hands them back.
 */
public abstract class BinaryWriter extends OutputStream
{
	@Override
	public void write(int b)
		throws IOException
	{
		write(new byte[] { (byte)b }, 0, 1);
	}

	@Override
	public abstract void write(byte[] b, int off, int len)
		throws IOException;

	public abstract byte[] toBytes()
		throws IOException;

	public abstract void reset()
		throws IOException;

	/**
	 * Appends the bytes; a failure is raised as a DriverException.
	 */
	public void append(byte[] data)
	{
		try
		{
			write(data, 0, data.length);
		}
		catch (IOException e)
		{
			throw new DriverException(e);
		}
	}

	public byte[] toByteArray()
	{
		try
		{
			return toBytes();
		}
		catch (IOException e)
		{
			throw new DriverException(e);
		}
	}

	public void clear()
	{
		try
		{
			reset();
		}
		catch (IOException e)
		{
			throw new DriverException(e);
		}
	}

	/**
	 * Rethrows a failure of the underlying write as an IOException.
	 */
	protected void throwWriteError(Exception e)
		throws IOException
	{
		if (e instanceof IOException)
			throw (IOException)e;
		throw new IOException(DriverException.describe(e), e);
	}
}
