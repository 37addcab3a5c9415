/*
 * Produces a byte stream that wraps the source's data in an encoded compressed-content envelope,
 * compressing lazily as the caller reads. The constructor encodes the envelope around a
 * placeholder and keeps the bytes before and after it. fillBuffer then emits the header, an
 * optional salt chunk, the compressed content chunks and the footer, one stage per refill. The
 * read methods copy from the current buffer, ask for a refill when it is drained, and stop once
 * the size is -1.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

public class CompressingInputStream extends InputStream
{
	private InputStream m_source = null;
	private byte[] m_buffer = new byte[0];
	private int m_size;
	private int m_pos = 0;
	private byte[] m_header = null;
	private byte[] m_footer = null;
	/**
	 * Stage counter for fillBuffer: 0 header, 1 salt, 2 content, 3 footer, 4 end.
	 */
	private int m_stage = 0;
	private String m_passwordSalt = "";
	private CompressionEngine m_initer = null;
	private StreamSink m_logger = null;
	
	CompressingInputStream(InputStream p_source, String p_passwordSalt, StreamSink p_logger)
	{
		m_source = p_source;
		m_passwordSalt = p_passwordSalt;
		m_logger = p_logger;
		CompressedData compressedData = new CompressedData();
		compressedData.algorithm.oid.value = "1.2.840.113549.1.9.16.3.8";
		compressedData.algorithm.parameters.setPresent(false);
		compressedData.encapContent.content.value = new ContentPlaceholder();
		compressedData.encapContent.contentType.value = "1.2.840.113549.1.7.1";
		ContentInfo contentinfo = new ContentInfo();
		contentinfo.content.value = compressedData;
		contentinfo.contentType.value = "1.2.840.113549.1.9.16.1.9";
		ByteCursor bc = contentinfo.encode();
		
		// split the encoding at the placeholder; the content is streamed in between
		m_header = ByteUtil.subArray(bc.bytes, 0, bc.position);
		m_footer = ByteUtil.subArray(bc.bytes, bc.position, bc.bytes.length - bc.position);
		m_initer = new CompressionEngine();
	}

	public int read() throws IOException
	{
		// A loop rather than an if, because a refill can yield zero bytes when the engine returns
		// nothing for a chunk, and then has to be retried.
		while (m_pos >= m_size)
		{
			fillBuffer();
			if (m_size < 0)
				return -1;
		}
	    
		return (m_buffer[m_pos++] & 0xff);
	}
	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}
	public int read(byte[] b, int off, int len) throws IOException
	{
		int nRead = 0;
		while (nRead < len)
		{
			if (m_pos >= m_size)
				fillBuffer();
			
			if (m_size < 0)
				break;
			
			int nNum = Math.min(len - nRead, m_size - m_pos);
			System.arraycopy(m_buffer, m_pos, b, off + nRead, nNum);
			nRead += nNum;
			m_pos += nNum;
		}
		
		// Returns -1 only when nothing was copied and the stream has ended; a zero-length request
		// returns 0.
		if (nRead == 0 && len > 0 && m_size < 0)
			return -1;
		
		return nRead;
	}
	public int available() throws IOException
	{
		int nRet = (m_size - m_pos) + m_source.available();
		return (nRet > 0 ? nRet : 0);
	}
	public void close() throws IOException
	{
		m_source.close();
	}
	
	private void fillBuffer()
		throws IOException
	{
		m_pos = m_size = 0;
		switch(m_stage)
		{
		case 0: // header
			m_buffer = ByteUtil.copy(m_header);
			m_size = m_buffer.length;
			if (m_passwordSalt.length() > 0)
			{
				m_stage ++;
			}
			else
			{
				m_stage ++; m_stage ++;
			}
			break;
		case 1: // salt
			{
				m_stage ++;
				byte[] salt = ByteUtil.getBytes(m_passwordSalt);
				byte[] crypted = m_initer.update(salt);
				if (crypted.length > 0)
				{
					// The six spare bytes cover the longest prefix writeLength can write: one tag
					// byte, one length-of-length byte and up to four length bytes.
					m_buffer = new byte[crypted.length + 6];
					int nLengthLen = writeLength(m_buffer, crypted.length);
					System.arraycopy(crypted, 0, m_buffer, nLengthLen, crypted.length);
					m_size = crypted.length + nLengthLen;
				}
			}
			break;
		case 2: // content
			{	
				byte[] inBuf = new byte[65536];
				int nRet = m_source.read(inBuf);
				
				byte[] crypted = null;
				// A read of zero or -1 bytes ends the content; finish flushes the engine, and the
				// next refill moves on to the footer.
				if (nRet > 0)
				{
					crypted = m_initer.update(inBuf, 0, nRet);
				}
				else
				{
					crypted = m_initer.finish();
					m_stage ++;
				}
				
				if (crypted.length > 0)
				{
					m_buffer = new byte[crypted.length + 6];
					int nLengthLen = writeLength(m_buffer, crypted.length);
					System.arraycopy(crypted, 0, m_buffer, nLengthLen, crypted.length);
					m_size = crypted.length + nLengthLen;
				}
			}
			break;
		case 3: // footer
			m_buffer = ByteUtil.copy(m_footer);
			m_size = m_buffer.length;
			m_stage ++;
			break;
		case 4: // finish
			m_buffer = new byte[0];
			// The stage is not advanced, so every later refill returns -1 again.
			m_size = -1;
			logIfEnabled(m_logger, 1, "Compression complete", "INFO");
			break;
		}
	}
	
	private static int writeLength(byte[] out, int p_nLength)
	{
		int nIdx = 0;
		
		// OCTET STRING tag
		out[nIdx ++] = 4;
		// in TLV format, we need the length of the value (not including the length field itself)
		// i.e.,
		//   1/ short-form when len is < 128
		//   2/ long-form when len >= 128
		if (p_nLength < 128)
			out[nIdx ++] = (byte)p_nLength;
		else
		{
			// find the length of the length, i.e. total bytes to represent the length
			int nLengthOfLength = 0;
			// For 300 (0x012C) the highest nonzero byte is at index 1, giving 2, so the prefix is
			// 0x04, 0x82, 0x01, 0x2C and the method returns 4. For 100 it writes 0x04, 0x64 and
			// returns 2.
			for (int i = 0; i < 4; i ++)
			{
				if ((p_nLength >>> (8 * i)) != 0)
					nLengthOfLength = i + 1;
			}
			
			// first byte of the length field indicates the number of bytes to follow
			out[nIdx ++] = (byte)(0x80 | nLengthOfLength);
			// from leftmost to least significant
			for (int i = nLengthOfLength; i > 0; i --)
			{
				out[nIdx ++] = (byte)((p_nLength >>> (8 * i - 8)) & 0xff);
			}
		}
		
		return nIdx;
	}
	
	private static void logIfEnabled(StreamSink logger, int level, String message, String driver)
	{
		if (logger != null && logger.getLevel() >= level && logger.isEnabled())
			logger.logEvent(level, message, driver);
	}
}
