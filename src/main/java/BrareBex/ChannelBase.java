package BrareBex;

/**
 * A ProtocolEngine connection that reads an HTTP response: it parses the status line and the Content-Type and
 * Content-Length headers, then hands the body to onData as it arrives, while enabled.
 */
abstract class ChannelBase extends ProtocolEngine
{
  private final ByteQueue head = new ByteQueue();
  private boolean enabled;
  private boolean inBody;
  private String contentType = "";
  private long contentLength = -1;
  private int statusCode;

  ChannelBase(Object con, Object st)
  {
    super(con, st);
  }

  /** Whether the body is handed to onData; a disabled channel drops it. */
  public void setEnabled(boolean value) { enabled = value; }

  public void close()
  {
    setConnected(false);
    head.clear();
    inBody = false;
  }

  @Override
  public void onReceive(byte[] data, boolean endOfStream)
  {
    if (!inBody)
    {
      head.append(data);
      byte[] bytes = head.toByteArray();
      int end = -1;
      for (int i = 0; i + 3 < bytes.length && end < 0; i++)
        if (bytes[i] == '\r' && bytes[i + 1] == '\n' && bytes[i + 2] == '\r' && bytes[i + 3] == '\n')
          end = i;
      if (end < 0)
        return;
      parseHead(new String(bytes, 0, end, java.nio.charset.StandardCharsets.ISO_8859_1));
      inBody = true;
      data = head.getBytesFrom(end + 4);
      head.clear();
    }
    if (enabled && data.length > 0)
      onData(data, contentType, contentLength, statusCode);
    super.onReceive(data, endOfStream);
  }

  private void parseHead(String text)
  {
    String[] lines = text.split("\r\n");
    String[] status = lines[0].split(" ");
    if (status.length < 2 || !status[0].startsWith("HTTP/"))
      throw new DriverException(151, "Not an HTTP response: " + lines[0]);
    statusCode = Integer.parseInt(status[1]);
    for (int i = 1; i < lines.length; i++)
    {
      int colon = lines[i].indexOf(':');
      if (colon < 0)
        continue;
      String name = lines[i].substring(0, colon).trim();
      String value = lines[i].substring(colon + 1).trim();
      if (name.equalsIgnoreCase("Content-Type"))
        contentType = value;
      else if (name.equalsIgnoreCase("Content-Length"))
        contentLength = Long.parseLong(value);
    }
  }

  protected abstract void onData(byte[] data, String contentType, long contentLength, int statusCode);
}
