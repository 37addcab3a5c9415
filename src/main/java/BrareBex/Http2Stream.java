package BrareBex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The sending side of one HTTP/2 stream (RFC 7540): HEADERS (with CONTINUATION) frames whose block is
 * HPACK-encoded against the connection's local header table, then DATA frames within the connection's
 * send window; flush() ends the stream, timeout() resets it.
 */
class Http2Stream
{
  private static final int DATA = 0x0, HEADERS = 0x1, RST_STREAM = 0x3, CONTINUATION = 0x9;
  private static final int END_STREAM = 0x1, END_HEADERS = 0x4;

  private final Http2Connection connection;
  private int id;
  private boolean open = true;

  Http2Stream(Http2Connection connection)
  {
    this.connection = connection;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  /** The connection the stream sends on while the stream is open, else null. */
  public Http2Connection getChannel()
  {
    return open ? connection : null;
  }

  public void sendHeaders(Vector headers, boolean endStream)
  {
    byte[] block = encodeHeaders(headers, connection.getLocalHeaders());
    int max = connection.getMaxFrameSize();
    int offset = 0;
    do
    {
      int length = Math.min(max, block.length - offset);
      boolean last = offset + length == block.length;
      int flags = (last ? END_HEADERS : 0) | (offset == 0 && endStream ? END_STREAM : 0);
      connection.sendFrame(frame(offset == 0 ? HEADERS : CONTINUATION, flags, id, block, offset, length));
      offset += length;
    } while (offset < block.length);
    connection.logFrame("Send HTTP/2 Frame type is HeadersFrame(StreamId=" + id + ", Headers=" + headers.size() + ").", "HTTP2");
    if (endStream)
      open = false;
  }

  /** Sends the bytes as DATA frames; they must fit the connection's send window. */
  public void sendData(byte[] buffer, int offset, int count, boolean flush)
  {
    if (!open)
      throw new DriverException(101, "HTTP/2 stream " + id + " is closed.");
    if (count > connection.connectionWindow)
      throw new DriverException(101, "The HTTP/2 send window (" + connection.connectionWindow + " bytes) is too small for " + count + " bytes.");
    for (int sent = 0; sent < count; )
    {
      int length = Math.min(connection.getMaxFrameSize(), count - sent);
      connection.sendFrame(frame(DATA, 0, id, buffer, offset + sent, length));
      sent += length;
    }
    connection.connectionWindow -= count;
    if (flush)
      connection.flushSession();
  }

  /** Sends the bytes from the offset to the end of the array. */
  public void writeData(byte[] data, int offset, boolean flush)
  {
    sendData(data, offset, data.length - offset, flush);
  }

  /** Ends the stream with an empty DATA frame that carries END_STREAM. */
  public void flush()
  {
    connection.sendFrame(frame(DATA, END_STREAM, id, new byte[0], 0, 0));
    connection.flushSession();
    open = false;
  }

  /** Resets the stream (RST_STREAM, CANCEL) and reports the timeout. */
  public void timeout()
  {
    connection.sendFrame(frame(RST_STREAM, 0, id, int32(0x8), 0, 4));
    connection.flushSession();
    open = false;
    throw new DriverException(101, "Timeout: HTTP/2 stream " + id + " did not complete within " + connection.getTimeout() + " seconds.");
  }

  /** An HPACK header block: fields the table holds are indexed, others literal (no Huffman) and added to it. */
  static byte[] encodeHeaders(Vector headers, HeaderTable table)
  {
    ByteArrayOutputStream block = new ByteArrayOutputStream();
    for (int i = 0; i < headers.size(); i++)
    {
      Header header = (Header) headers.elementAt(i);
      String name = header.getName().toLowerCase();
      int index = table.indexOf(name, header.getValue());
      if (index > 0)
        writeInt(block, 0x80, 7, index);
      else
      {
        block.write(0x40);
        writeString(block, name);
        writeString(block, header.getValue());
        table.add(name, header.getValue());
      }
    }
    return block.toByteArray();
  }

  /** An HPACK integer (RFC 7541, 5.1) with an N-bit prefix, the bits above it set to the first byte's flags. */
  static void writeInt(ByteArrayOutputStream out, int flags, int prefixBits, int value)
  {
    int max = (1 << prefixBits) - 1;
    if (value < max)
    {
      out.write(flags | value);
      return;
    }
    out.write(flags | max);
    for (value -= max; value >= 128; value >>>= 7)
      out.write((value & 0x7f) | 0x80);
    out.write(value);
  }

  private static void writeString(ByteArrayOutputStream out, String text)
  {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    writeInt(out, 0, 7, bytes.length);
    out.writeBytes(bytes);
  }

  static byte[] int32(int value)
  {
    return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
  }

  /** A frame: 24-bit length, type, flags, 31-bit stream id, then the payload. */
  static byte[] frame(int type, int flags, int streamId, byte[] payload, int offset, int length)
  {
    byte[] frame = new byte[9 + length];
    frame[0] = (byte) (length >>> 16);
    frame[1] = (byte) (length >>> 8);
    frame[2] = (byte) length;
    frame[3] = (byte) type;
    frame[4] = (byte) flags;
    System.arraycopy(int32(streamId & 0x7fffffff), 0, frame, 5, 4);
    System.arraycopy(payload, offset, frame, 9, length);
    return frame;
  }
}
