/*
 * InputStream that pulls raw bytes from a source stream into a DecodeBuffer and returns whatever
 * the buffer yields. Each read drains the buffer; when the buffer is empty and needs input, it
 * refills from the source through fillBuffer. This repeats until data arrives or the buffer
 * reports it is finished. An optional checksum is fed the returned bytes and compared on close,
 * and position counts the source bytes consumed.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

public class DecompressionInputStream extends InputStream implements Clock
{
  protected InputStream source;
  protected byte[] buf;
  protected int lastRead;
  protected DecodeBuffer buffer;
  protected long position = 0L;
  protected CountingSink checksum = null;
  
  /**
   * Zero disables the checksum comparison in close, even when a checksum is being computed.
   */
  int expectedChecksum = 0;
  
  private byte[] singleByte = new byte[1];
  
  protected boolean closeUnderlying = false;
  
  protected boolean closed;
  
  private boolean nonBlocking = false;
  
  /**
   * Set by markAtEnd. Once it is set, a source read of zero or fewer bytes makes fillBuffer return
   * 0 instead of signalling end of input to the buffer.
   */
  private boolean endMarked = false;
  
  public void setCloseUnderlying(boolean closeUnderlying) { this.closeUnderlying = closeUnderlying; }
  


  public boolean isClosed() { return closed; }
  



  public DecompressionInputStream(InputStream src, DecodeBuffer b, int decodeSize, int chk, boolean useCheckSum)
  {
    source = src;
    buffer = b;
    lastRead = 0;
    buf = new byte[decodeSize];
    
    if (useCheckSum)
    {
      checksum = new BitMixer();
      expectedChecksum = chk;
    }
    closed = false;
  }
  
  public DecompressionInputStream(InputStream src, DecodeBuffer b, int decodeSize)
  {
    source = src;
    buffer = b;
    lastRead = 0;
    buf = new byte[decodeSize];
    
    expectedChecksum = 0;
    closed = false;
  }
  
  public DecompressionInputStream(InputStream src)
  {
    source = src;
    buffer = new DecodeBuffer();
    lastRead = 0;
    buf = new byte[4096];
    closed = false;
  }
  
  @Override
  public int available() throws IOException {
    if (closed) {
      throw new IOException("Input stream was already closed.");
    }
    // Returns 1 whenever more output may exist, not an actual byte count, and 0 only once the
    // buffer is finished.
    if (buffer.isFinished()) {
      return 0;
    }
    return 1;
  }
  
  /**
   * Reads exactly four bytes one at a time, advancing position for each, and fails if the stream
   * ends early.
   */
  protected int readLength() throws IOException {
    byte[] buf = new byte[4];
    for (int i = 0; i < 4; i++) {
      int b = source.read();
      position += 1L;
      if (b == -1) {
        throw new IOException("Could not read from underlying input stream.");
      }
      buf[i] = ((byte)b);
    }
    return bytesToInt(buf, 0, 4);
  }
  
  // little-endian: the last byte is the most significant
  protected int bytesToInt(byte[] bs, int off, int i) throws IOException {
    // For example, bytes 0x01 0x02 0x00 0x00 are folded from the last index down, giving 0x0201 =
    // 513.
    int temp = 0;
    for (int j = i - 1; j >= 0; j--) {
      int b = bs[(off + j)] & 0xFF;
      temp <<= 8;
      temp += b;
    }
    return temp;
  }
  
  @Override
  public void close() throws IOException {
    if (closed) {
      return;
    }
    // The check runs before closed is set, so a mismatch leaves the stream open and the source not
    // closed.
    if ((0 != expectedChecksum) && (null != checksum) && 
      (expectedChecksum != checksum.getValue())) {
      throw new DriverException(127, "The CRC checksum is incorrect.");
    }
    
    if (buffer.isFinished()) {
      finish();
    }
    
    if (closeUnderlying) {
      source.close();
    }
    closed = true;
  }
  
  public void markAtEnd(boolean b) {
    endMarked = true;
  }
  
  protected void finish() throws IOException
  {
  }
  
  protected int fillBuffer() throws IOException {
    lastRead = source.read(buf, 0, buf.length);
    position += lastRead;
    if ((endMarked) && (lastRead <= 0)) {
      return 0;
    }
    if (lastRead < 0) {
      buffer.endOfInput();
    } else if (lastRead > -1) {
      buffer.write(buf, 0, lastRead);
    }
    return lastRead;
  }
  
  protected void readHeader()
    throws IOException
  {
    int c = source.read();
    if (c == -1) {
      throw new DriverException(102, "The header is invalid.");
    }
    position += 1L;
  }
  
  /**
   * Takes up to footerLen bytes still held in the buffer first, then reads the rest directly from
   * the source. Any shortfall or I/O error is reported as a truncated footer.
   */
  protected byte[] readFooter(int footerLen) throws DriverException
  {
    byte[] temp = new byte[footerLen];
    int nBytesPreviouslyRead = 0;
    byte[] prevread = buffer.readRemaining(footerLen);
    System.arraycopy(prevread, 0, temp, 0, prevread.length);
    nBytesPreviouslyRead = prevread.length;
    
    if (nBytesPreviouslyRead < footerLen) {
      try {
        for (int i = nBytesPreviouslyRead; i < footerLen; i++) {
          int value = source.read();
          position += 1L;
          if (value == -1) {
            throw new DriverException(127, "The footer is truncated or absent.");
          }
          temp[i] = ((byte)value);
        }
      } catch (IOException e) {
        throw new DriverException(127, "The footer is truncated or absent.");
      }
    }
    return temp;
  }
  
  @Override
  public int read() throws IOException {
    int count = read(singleByte, 0, 1);
    if (count > 0)
      return singleByte[0] & 0xFF;
    return -1;
  }
  
  @Override
  public int read(byte[] dst, int ofs, int len) throws IOException
  {
    if (closed) {
      throw new IOException("Input stream was already closed.");
    }
    if ((ofs < 0) || (ofs + len > dst.length)) {
      throw new ArrayIndexOutOfBoundsException("Array index out of bounds.");
    }
    while (true) {
      int count = buffer.read(dst, ofs, len);
      // The checksum covers the decoded bytes handed to the caller, not the source bytes.
      if (checksum != null) {
        checksum.update(dst, ofs, count);
      }
      if (count > 0) {
        return count;
      }
      if (buffer.isFinished())
        return -1;
      // Empty output that is neither finished nor waiting for input means the decoder cannot
      // progress, so it is reported as an internal error instead of looping forever.
      if (!buffer.needsInput()) {
        throw new DriverException(199, "Internal error.");
      }
      try {
        // In non-blocking mode, a refill that yields nothing returns 0 to the caller; otherwise
        // the loop retries the buffer.
        if ((fillBuffer() == 0) && (nonBlocking)) {
          return 0;
        }
      } catch (DriverException e) {
        if (count > 0) {
          return count;
        }
        throw e;
      }
    }
  }
  
  @Override
  public long skip(long l) throws IOException
  {
    long n = l;
    int chunk = 1000;
    byte[] skipbuf = new byte[chunk];
    int count = 0;
    // Reads and discards blocks of at most 1000 bytes. It stops early at end of data and returns
    // how many bytes were actually skipped.
    while ((count = read(skipbuf, 0, (int)(n > chunk ? chunk : n))) > 0) {
      n -= count;
      if (n == 0L)
        return l;
    }
    return l - n;
  }
  
  @Override
  public long getTimeMillis()
  {
    // Returns the number of source bytes consumed, not a time.
    return position;
  }
  
  public void setNonBlocking(boolean b) {
    nonBlocking = b;
  }
}
