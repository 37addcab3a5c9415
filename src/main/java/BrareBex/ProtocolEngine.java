package BrareBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

/**
 * A TCP connection over java.net sockets, optionally TLS and deflate-compressed. A reader thread queues what
 * arrives; process/doEvents hand it to onReceive on the caller's thread, and the listener (a ProtocolListener)
 * hears of data, connection, certificate, status and errors.
 */
class ProtocolEngine
{
  /** The empty payload of the end-of-stream event. */
  protected static final byte[] sharedBuffer = new byte[0];
  private static final Object WAKE = new Object();

  /** The serving side of the connection: its reader thread, which carries the client's name. */
  class EngineContext
  {
    Thread getClient() { return reader; }
  }

  boolean configuring;
  protected final Object stateLock = new Object();
  protected final EngineContext context = new EngineContext();
  private final Object listener;
  private final Object userData;
  private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

  private boolean keepAlive, strictMode, useSsl, extendedMode, reading = true, connecting;
  private byte[] initialData = new byte[0];
  private String localHost = "", remoteHost = "";
  private int localPort, remotePort, flags, level, maxRetries = 1, timeout = 60, idleTimeout, sendMode, writtenLength;
  private ProtocolCommand certificate;
  private volatile Socket socket;
  private InputStream in;
  private OutputStream out;
  private volatile Thread reader;
  private volatile long lastActivity;

  ProtocolEngine(Object listener, Object userData)
  {
    this.listener = listener;
    this.userData = userData;
  }

  private void checkIdle(String name)
  {
    if (!configuring && isConnected())
      throw new DriverException(109, "Cannot change " + name + " while connected.");
  }

  public void setKeepAlive(boolean value) { keepAlive = value; }

  public void setInitialData(byte[] data) { initialData = data == null ? new byte[0] : data; }

  /** Strict: the server certificate must also match the remote host name. */
  public void setStrictMode(boolean value) { strictMode = value; }

  public void setUseSsl(boolean value) { checkIdle("UseSSL"); useSsl = value; }

  public void setLocalPort(int port) { checkIdle("LocalPort"); localPort = port; }

  public void setLocalHost(String host) { checkIdle("LocalHost"); localHost = host == null ? "" : host; }

  public void setRemoteHost(String host) { checkIdle("RemoteHost"); remoteHost = host == null ? "" : host; }

  public String getRemoteHost() { return remoteHost; }

  public void setRemotePort(int port) { checkIdle("RemotePort"); remotePort = port; }

  public int getRemotePort() { return remotePort; }

  /** The host name of the connected peer (its address when it has no name). */
  public String getRemoteHostName()
  {
    Socket s = socket;
    return s == null ? remoteHost : s.getInetAddress().getHostName();
  }

  /** Bit 1: send without delay (TCP_NODELAY). */
  public void setFlags(int value) { flags = value; }

  /** Deflate level of the data on the wire; 0 sends it as is. */
  public void setLevel(int value)
  {
    if (value < 0 || value > 9)
      throw new DriverException(110, "Invalid compression level: " + value + ".");
    checkIdle("Level");
    level = value;
  }

  public boolean isCompressed() { return level > 0; }

  /** Connection attempts before connecting fails. */
  public void setMaxRetries(int value) { maxRetries = Math.max(1, value); }

  public void setTimeout(int seconds) { timeout = seconds; }

  public int getIdleTimeout() { return idleTimeout; }

  /** Seconds without traffic after which process closes the connection; 0 never. */
  public void setIdleTimeout(int seconds) { idleTimeout = seconds; }

  /** 0: data is written as given; 1: each write is ended with CRLF. */
  public void setSendMode(int mode) { sendMode = mode; }

  /** Prefer IPv6 addresses of the remote host. */
  public void setExtendedMode(boolean value) { extendedMode = value; }

  /** The client certificate (with its private key) to authenticate with over TLS. */
  public void send(ProtocolCommand certificate)
  {
    checkIdle("SSLCert");
    this.certificate = certificate;
  }

  /** The value of a named setting. */
  public String readLine(String name)
  {
    switch (name.toLowerCase())
    {
      case "keepalive": return String.valueOf(keepAlive);
      case "strictmode": return String.valueOf(strictMode);
      case "usessl": return String.valueOf(useSsl);
      case "localhost": return socket != null ? socket.getLocalAddress().getHostAddress() : localHost;
      case "localport": return String.valueOf(socket != null ? socket.getLocalPort() : localPort);
      case "remotehost": return remoteHost;
      case "remoteport": return String.valueOf(remotePort);
      case "flags": return String.valueOf(flags);
      case "level": return String.valueOf(level);
      case "maxretries": return String.valueOf(maxRetries);
      case "timeout": return String.valueOf(timeout);
      case "idletimeout": return String.valueOf(getIdleTimeout());
      case "connected": return String.valueOf(isConnected());
      default: throw new DriverException(304, "Unknown setting: " + name + ".");
    }
  }

  public SSLSocket getSslSocket() { return socket instanceof SSLSocket ? (SSLSocket)socket : null; }

  public boolean isConnected() { Socket s = socket; return s != null && !s.isClosed(); }

  public boolean isConnecting() { return connecting; }

  public void setConnected(boolean value)
  {
    if (value == isConnected())
      return;
    if (!value)
    {
      closeSocket();
      onLog(1, "Disconnected from " + remoteHost + ":" + remotePort + ".");
      return;
    }
    if (remoteHost.length() == 0 || remotePort <= 0)
      throw new DriverException(111, "RemoteHost and RemotePort must be set before connecting.");
    connecting = true;
    try
    {
      IOException last = null;
      for (int attempt = 0; attempt < maxRetries && socket == null; attempt++)
      {
        try
        {
          open();
        }
        catch (IOException e)
        {
          last = e;
          onLog(2, "Connection attempt " + (attempt + 1) + " failed: " + DriverException.describe(e));
        }
      }
      if (socket == null)
        throw new DriverException(last, 112, "Cannot connect to " + remoteHost + ":" + remotePort + ": " + DriverException.describe(last));
    }
    finally
    {
      connecting = false;
    }
    if (initialData.length > 0)
      write(initialData);
    if (listener instanceof ProtocolListener)
      ((ProtocolListener)listener).onConnected();
  }

  private void open() throws IOException
  {
    InetAddress target = null;
    for (InetAddress a : InetAddress.getAllByName(remoteHost))
      if (target == null || (extendedMode && a instanceof java.net.Inet6Address))
        target = a;
    Socket s = new Socket();
    try
    {
      if (localHost.length() > 0 || localPort > 0)
        s.bind(new InetSocketAddress(localHost.length() > 0 ? InetAddress.getByName(localHost) : null, localPort));
      s.connect(new InetSocketAddress(target, remotePort), timeout * 1000);
      if (useSsl)
        s = handshake(s);
    }
    catch (IOException | RuntimeException e)
    {
      s.close();
      throw e;
    }
    attach(s);
    onLog(1, "Connected to " + remoteHost + ":" + remotePort + ".");
  }

  private Socket handshake(Socket plain) throws IOException
  {
    try
    {
      javax.net.ssl.KeyManager[] keys = null;
      if (certificate != null && certificate.hasPrivateKey())
      {
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("client", certificate.getPrivateKey(), new char[0], certificate.getCertificateChain());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, new char[0]);
        keys = kmf.getKeyManagers();
      }
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(keys, new TrustManager[] { AdapterFactory.wrap(this, userData) }, null);
      SSLSocket s = (SSLSocket)ssl.getSocketFactory().createSocket(plain, remoteHost, remotePort, true);
      if (strictMode)
      {
        SSLParameters p = s.getSSLParameters();
        p.setEndpointIdentificationAlgorithm("HTTPS");
        s.setSSLParameters(p);
      }
      s.startHandshake();
      onStatus("TLS established: " + s.getSession().getProtocol() + ", " + s.getSession().getCipherSuite() + ".");
      return s;
    }
    catch (java.security.GeneralSecurityException e)
    {
      throw new IOException(e);
    }
  }

  /** Takes over a connected socket (one a server accepted, or one open made) and starts reading from it. */
  public void attach(Socket s)
  {
    try
    {
      s.setKeepAlive(keepAlive);
      s.setTcpNoDelay((flags & 1) != 0);
      OutputStream o = s.getOutputStream();
      InputStream i = s.getInputStream();
      if (level > 0)
      {
        o = new DeflaterOutputStream(o, new Deflater(level), true);
        i = new InflaterInputStream(i);
      }
      synchronized (stateLock)
      {
        socket = s;
        in = i;
        out = o;
        if (s.getInetAddress() != null && remoteHost.length() == 0)
        {
          remoteHost = s.getInetAddress().getHostAddress();
          remotePort = s.getPort();
        }
      }
    }
    catch (IOException e)
    {
      throw new DriverException(e, 112, "Cannot use the connection: " + DriverException.describe(e));
    }
    start();
  }

  /** Starts the reader thread of the connection. */
  public void start()
  {
    if (!isConnected() || reader != null)
      return;
    lastActivity = System.currentTimeMillis();
    final Socket s = socket;
    final InputStream i = in;
    Thread t = new Thread(new Runnable()
    {
      public void run()
      {
        byte[] buffer = new byte[16384];
        try
        {
          while (true)
          {
            synchronized (stateLock)
            {
              while (!reading && socket == s)
                stateLock.wait();
            }
            int n = i.read(buffer);
            if (n < 0)
              break;
            lastActivity = System.currentTimeMillis();
            events.offer(java.util.Arrays.copyOf(buffer, n));
          }
        }
        catch (IOException | InterruptedException e)
        {
          if (socket == s)
            events.offer(new DriverException(e, 113, "Connection lost: " + DriverException.describe(e)));
        }
        events.offer(s);
      }
    }, "ProtocolEngine " + remoteHost + ":" + remotePort);
    t.setDaemon(true);
    reader = t;
    t.start();
  }

  public boolean isReading() { return reading; }

  /** Pauses (false) or resumes (true) reading from the connection. */
  public void setReading(boolean value)
  {
    synchronized (stateLock)
    {
      reading = value;
      stateLock.notifyAll();
    }
  }

  /** Ends the handling of received data: reading resumes unless keepPaused; disconnect closes the connection. */
  public void completeRead(boolean keepPaused, boolean disconnect)
  {
    if (!isConnected())
      throw new DriverException(107, "Not connected.");
    setReading(!keepPaused);
    if (disconnect)
      setConnected(false);
  }

  public void write(byte[] data) throws DriverException
  {
    write(data, 0, data.length);
  }

  public void write(byte[] data, int offset, int length) throws DriverException
  {
    OutputStream o = out;
    if (o == null || !isConnected())
      throw new DriverException(107, "Not connected.");
    writtenLength = 0;
    try
    {
      synchronized (o)
      {
        o.write(data, offset, length);
        if (sendMode == 1)
          o.write(new byte[] { '\r', '\n' });
        o.flush();
      }
    }
    catch (IOException e)
    {
      throw new DriverException(e, 114, "Cannot send: " + DriverException.describe(e));
    }
    writtenLength = length;
    lastActivity = System.currentTimeMillis();
  }

  /** Bytes of the last write that went out. */
  public int getWrittenLength() { return writtenLength; }

  /** Received data (endOfStream: the peer closed, data is empty). */
  public void onReceive(byte[] data, boolean endOfStream)
  {
    if (listener instanceof ProtocolListener)
      ((ProtocolListener)listener).onChunk(data, endOfStream);
  }

  public void onLog(int level, String message)
  {
    if (listener instanceof ProtocolListener)
      ((ProtocolListener)listener).onStatus(level, message);
  }

  public void onStatus(String message)
  {
    if (listener instanceof ProtocolListener)
      ((ProtocolListener)listener).onMessage(message);
  }

  /** The server's certificate: accept[0] tells whether it is taken. */
  public void onUpload(byte[] certificate, String subject, String issuer, String status, boolean[] accept)
  {
    if (listener instanceof ProtocolListener)
      ((ProtocolListener)listener).onCertificate(certificate, subject, issuer, status, accept);
  }

  void processData(byte[] certificate, String subject, String issuer, String status, boolean[] accept)
  {
    onUpload(certificate, subject, issuer, status, accept);
  }

  void addWarning(String warning)
  {
    if (listener instanceof ProtocolListener)
      ((ProtocolListener)listener).onWarning(0, warning);
  }

  void reportError(DriverException e, Object key, Object context)
  {
    if (listener instanceof ProtocolListener)
      ((ProtocolListener)listener).onError(e.getCode(), e.getMessage());
  }

  /** Hands what arrived to onReceive, waiting up to milliseconds for the first event. */
  void process(int milliseconds) throws DriverException
  {
    try
    {
      Object event = events.poll(Math.max(0, milliseconds), TimeUnit.MILLISECONDS);
      for (; event != null; event = events.poll())
      {
        if (event instanceof byte[])
          onReceive((byte[])event, false);
        else if (event instanceof DriverException)
          reportError((DriverException)event, this, userData);
        else if (event instanceof Socket && event == socket)
        {
          closeSocket();
          onReceive(sharedBuffer, true);
        }
      }
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return;
    }
    int idle = getIdleTimeout();
    if (idle > 0 && isConnected() && System.currentTimeMillis() - lastActivity > idle * 1000L)
    {
      onLog(1, "Idle timeout: closing the connection.");
      setConnected(false);
    }
  }

  public void doEvents() throws DriverException
  {
    process(0);
  }

  /** Aborts what the connection is doing: the socket is closed and a waiting process returns. */
  public void interrupt()
  {
    closeSocket();
    events.offer(WAKE);
  }

  /** Closes the connection and restores the default settings. */
  public void reset()
  {
    closeSocket();
    events.clear();
    remoteHost = "";
    remotePort = 0;
    localHost = "";
    localPort = 0;
    initialData = new byte[0];
    certificate = null;
    sendMode = 0;
    setReading(true);
  }

  private void closeSocket()
  {
    Socket s;
    synchronized (stateLock)
    {
      s = socket;
      socket = null;
      in = null;
      out = null;
      reader = null;
      stateLock.notifyAll();
    }
    if (s != null)
    {
      try
      {
        s.close();
      }
      catch (IOException e)
      {
        throw new DriverException(e, 114, "Cannot close the connection: " + DriverException.describe(e));
      }
    }
  }
}
