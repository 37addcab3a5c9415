/*
 * Collects everything written into an in-memory byte buffer, so callers can read its size, take
 * its contents as a byte array, or reset it for reuse.
 */
package BrareBex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteCollector extends BinaryWriter
{
	private ByteArrayOutputStream m_baos = new ByteArrayOutputStream();
	
	public ByteCollector() 
	{
	}
	
	@Override
	public void write(byte[] b, int off, int len) 
		throws IOException 
	{
		try
		{ 
			m_baos.write(b, off, len);
		}
		catch (Exception e)
		{
			// Any failure from the buffer write goes to the base writer's throwWriteError.
			throwWriteError(e);
		}
	}
	
	public int size()
		throws IOException
	{ 
		return m_baos.size();
	}
	
	@Override
	public byte[] toBytes()
		throws IOException 
	{
		return m_baos.toByteArray();
	}
	
	public void reset()
		throws IOException
	{ 
		m_baos.reset(); 
	}
	
}
