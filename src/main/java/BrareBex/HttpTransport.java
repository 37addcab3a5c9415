package BrareBex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;
import javax.net.ssl.SSLSocketFactory;

/**
 * An HTTP/1.1 client over its own socket (TLS for https): get() sends a request and keeps the response body;
 * with keep-alive the connection stays open for the next request, and the raw writes put bytes (HTTP/2
 * frames) on it. Properties are the HTTP/2 settings of the connection by their ids (RFC 7540, 6.5.2).
 */
class HttpTransport
{
  /** The id of the HTTP/2 setting SETTINGS_INITIAL_WINDOW_SIZE. */
  static final int INITIAL_WINDOW_SIZE = 4;

  private final Object handler;
  private final Hashtable<String, String> settings = new Hashtable<String, String>();
  private final Hashtable<Integer, Object> properties = new Hashtable<Integer, Object>();
  private final Vector<Header> responseHeaders = new Vector<Header>();
  private int followRedirects = 0;
  private String otherHeaders = "";
  private boolean keepAlive = false;
  private int sslProvider = 0;
  private byte[] transferredData = new byte[0];
  private Socket socket;
  private String connectedTo = "";
  private InputStream in;
  private OutputStream out;

  /** The handler gets the log lines when it is a Logger2; the source is the component's owner. */
  HttpTransport(Object handler, Object source)
  {
    this.handler = handler;
  }

  /** "Name=Value" sets a setting and returns the value; "Name" returns its value ("" when unset). EncodeURL=true percent-encodes what a URL may not hold. */
  public String config(String setting)
  {
    int eq = setting.indexOf('=');
    if (eq < 0)
    {
      String value = settings.get(setting.trim().toLowerCase());
      return value == null ? "" : value;
    }
    String value = setting.substring(eq + 1).trim();
    settings.put(setting.substring(0, eq).trim().toLowerCase(), value);
    return value;
  }

  /** 0 never, 1 always, 2 only to the same scheme. */
  public void setFollowRedirects(int followRedirects)
  {
    this.followRedirects = followRedirects;
  }

  /** Header lines ("Name: value", separated by CRLF) sent with each request. */
  public void setOtherHeaders(String otherHeaders)
  {
    this.otherHeaders = otherHeaders == null ? "" : otherHeaders;
  }

  public void setKeepAlive(boolean keepAlive)
  {
    this.keepAlive = keepAlive;
  }

  /** 0 the platform's TLS, 1 the component's own; both are the JDK's JSSE here. */
  public void setSslProvider(int sslProvider)
  {
    this.sslProvider = sslProvider;
  }

  public byte[] getTransferredData()
  {
    return transferredData;
  }

  /** Sends a GET for the URL, follows redirects as set and keeps the body; an error status throws. */
  public void get(String url) throws IOException
  {
    URI uri = URI.create(TextUtil.toBoolean(config("EncodeURL"), false) ? encodeUrl(url) : url);
    for (int redirects = 0; ; redirects++)
    {
      int status = request("GET", uri);
      String location = HeaderBlock.getHeaderValue(responseHeaders, "Location");
      if (status / 100 != 3 || location.length() == 0 || followRedirects == 0)
      {
        if (status >= 400)
          throw new DriverException(status, "HTTP protocol error. " + status + " " + TextUtil.fromBytes(transferredData));
        return;
      }
      URI next = uri.resolve(location);
      if (redirects >= 20 || (followRedirects == 2 && !next.getScheme().equalsIgnoreCase(uri.getScheme())))
        throw new DriverException(status, "Redirect to " + next + " not followed.");
      uri = next;
    }
  }

  /** The HTTP/2 send window of the connection: the peer's SETTINGS_INITIAL_WINDOW_SIZE, 65535 by default. */
  public int getWindowSize()
  {
    Object size = properties.get(INITIAL_WINDOW_SIZE);
    return size == null ? 65535 : ((Number) size).intValue();
  }

  public void setProperty(int property, Object value)
  {
    properties.put(property, value);
  }

  public void writeString(String text)
  {
    byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
    write(bytes, 0, bytes.length, 0);
  }

  /** Writes bytes on the open connection; flags 1 flushes them at once. */
  public void write(byte[] data, int offset, int length, int flags)
  {
    if (out == null)
      throw new DriverException(101, "The connection is not open.");
    try
    {
      out.write(data, offset, length);
      if ((flags & 1) != 0)
        out.flush();
    }
    catch (IOException e)
    {
      throw new DriverException(e, 101, "Cannot write to the connection: " + DriverException.describe(e));
    }
  }

  public void flush()
  {
    write(new byte[0], 0, 0, 1);
  }

  /** Records a response header line ("Name: value") and logs it. */
  public void addHeader(String line, String summary)
  {
    responseHeaders.addElement(new Header(HeaderBlock.extractName(line).trim(), HeaderBlock.extractValue(line).trim()));
    log(line, summary);
  }

  public void log(String line, String summary)
  {
    if (handler instanceof Logger2)
      ((Logger2) handler).log(3, LogCategory.COMMENTS, "[" + summary + "] " + line);
  }

  private int request(String method, URI uri) throws IOException
  {
    boolean secure = "https".equalsIgnoreCase(uri.getScheme());
    int port = uri.getPort() > 0 ? uri.getPort() : secure ? 443 : 80;
    connect(uri.getHost(), port, secure);
    StringBuilder req = new StringBuilder();
    String path = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
    req.append(method).append(' ').append(path).append(uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()).append(" HTTP/1.1\r\n");
    req.append("Host: ").append(uri.getHost()).append(uri.getPort() > 0 ? ":" + port : "").append("\r\n");
    req.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n");
    for (String line : otherHeaders.split("\r?\n"))
    {
      if (line.trim().length() > 0)
        req.append(line.trim()).append("\r\n");
    }
    log(method + " " + uri, "HTTP");
    writeString(req.append("\r\n").toString());
    flush();

    String statusLine = readLine();
    String[] parts = statusLine.split(" ", 3);
    if (parts.length < 2 || !parts[0].startsWith("HTTP/"))
      throw new DriverException(101, "Invalid HTTP status line: " + statusLine);
    log(statusLine, "HTTP");
    responseHeaders.clear();
    for (String line = readLine(); line.length() > 0; line = readLine())
      addHeader(line, "HTTP");
    int status = Integer.parseInt(parts[1]);
    transferredData = readBody(status);
    if (!keepAlive || HeaderBlock.getHeaderValue(responseHeaders, "Connection").equalsIgnoreCase("close"))
      close();
    return status;
  }

  private byte[] readBody(int status) throws IOException
  {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    String length = HeaderBlock.getHeaderValue(responseHeaders, "Content-Length");
    if (status / 100 == 1 || status == 204 || status == 304)
      return body.toByteArray();
    if (HeaderBlock.getHeaderValue(responseHeaders, "Transfer-Encoding").toLowerCase().contains("chunked"))
    {
      for (int size = Integer.parseInt(readLine().split(";")[0].trim(), 16); size > 0; size = Integer.parseInt(readLine().split(";")[0].trim(), 16))
      {
        copy(body, size);
        readLine();
      }
      while (readLine().length() > 0)
      {
        // trailer lines
      }
    }
    else if (length.length() > 0)
      copy(body, Long.parseLong(length.trim()));
    else
    {
      in.transferTo(body);
      close();
    }
    return body.toByteArray();
  }

  private void copy(ByteArrayOutputStream body, long count) throws IOException
  {
    byte[] buf = new byte[8192];
    while (count > 0)
    {
      int n = in.read(buf, 0, (int) Math.min(buf.length, count));
      if (n < 0)
        throw new DriverException(101, "The connection closed before the response ended.");
      body.write(buf, 0, n);
      count -= n;
    }
  }

  private String readLine() throws IOException
  {
    StringBuilder line = new StringBuilder();
    for (int c = in.read(); c != '\n'; c = in.read())
    {
      if (c < 0)
        throw new DriverException(101, "The connection closed before the response ended.");
      if (c != '\r')
        line.append((char) c);
    }
    return line.toString();
  }

  private void connect(String host, int port, boolean secure) throws IOException
  {
    String target = (secure ? "https://" : "http://") + host + ":" + port;
    if (socket != null && !socket.isClosed() && target.equals(connectedTo))
      return;
    close();
    socket = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
    socket.connect(new InetSocketAddress(host, port), TextUtil.toInt(config("Timeout"), 60) * 1000);
    connectedTo = target;
    in = new java.io.BufferedInputStream(socket.getInputStream());
    out = socket.getOutputStream();
  }

  private void close() throws IOException
  {
    if (socket != null)
      socket.close();
    socket = null;
    in = null;
    out = null;
    connectedTo = "";
  }

  private static String encodeUrl(String url)
  {
    StringBuilder encoded = new StringBuilder();
    for (byte b : url.getBytes(StandardCharsets.UTF_8))
    {
      int c = b & 0xff;
      if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0)
        encoded.append((char) c);
      else
        encoded.append('%').append(String.format("%02X", c));
    }
    return encoded.toString();
  }
}
