package BrareBex;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A TCP server (TLS when a certificate is set) that hands what its connections read to a ServerListener.
 * Settings go through config("Name=Value"): LocalHost (default 127.0.0.1), LocalPort (default 0: any free
 * port; after startListening it reads back the bound port), KeepAlive, Mode, DetectThreadInterrupt.
 */
class SocketServer
{
  private final ServerListener listener;
  private final Hashtable<String, String> settings = new Hashtable<String, String>();
  private final Map<String, Socket> connections = new ConcurrentHashMap<String, Socket>();
  private int maxThreads = 1;
  private int bufferSize = 8192;
  private boolean enabled = false;
  private int timeout = 0;
  private String options = "";
  private ProtocolCommand certificate;
  private ServerSocket socket;
  private ExecutorService workers;
  private int nextId = 1;

  SocketServer(ServerListener listener)
  {
    this.listener = listener;
    settings.put("localhost", "127.0.0.1");
    settings.put("localport", "0");
  }

  /** "Name=Value" sets a setting and returns ""; "Name" returns its value ("" when unset). */
  public String config(String line)
  {
    int eq = line.indexOf('=');
    if (eq < 0)
    {
      String value = settings.get(line.trim().toLowerCase());
      return value == null ? "" : value;
    }
    settings.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
    return "";
  }

  public void setMaxThreads(int maxThreads)
  {
    this.maxThreads = Math.max(1, maxThreads);
  }

  public void setBufferSize(int bufferSize)
  {
    this.bufferSize = bufferSize;
  }

  /** Whether incoming connections are accepted (the listener may still refuse one). */
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  /** Seconds a connection may stay idle before it is closed; 0 waits without end. */
  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }

  public int getTimeout()
  {
    return timeout;
  }

  /** Settings as "Name=Value" lines (separated by new lines or ';'), applied through config. */
  public void setOptions(String options)
  {
    this.options = options == null ? "" : options;
    for (String line : this.options.split("[;\r\n]+"))
    {
      if (line.trim().length() > 0)
        config(line);
    }
  }

  public String getOptions()
  {
    return options;
  }

  public boolean isKeepAlive()
  {
    return TextUtil.toBoolean(config("KeepAlive"), false);
  }

  public String getMode()
  {
    return config("Mode");
  }

  /** The certificate (with its private key) that the server presents: TLS is used from then on. */
  public void setCertificate(int storeType, byte[] store, String password, String subject)
  {
    certificate = new ProtocolCommand(storeType, store, password, subject);
  }

  public synchronized void startListening()
  {
    if (socket != null)
      return;
    try
    {
      socket = certificate == null ? new ServerSocket() : tlsContext().getServerSocketFactory().createServerSocket();
      socket.bind(new InetSocketAddress(InetAddress.getByName(config("LocalHost")), Integer.parseInt(config("LocalPort"))));
      config("LocalPort=" + socket.getLocalPort());
    }
    catch (Exception e)
    {
      socket = null;
      throw new ProtocolRuntimeException(new DriverException(e, 100, "Cannot listen: " + DriverException.describe(e)));
    }
    workers = Executors.newFixedThreadPool(maxThreads + 1);
    final ServerSocket listening = socket;
    workers.execute(new Runnable() {
      public void run()
      {
        acceptLoop(listening);
      }
    });
  }

  /** Stops listening, closes the connections and waits for their threads to end. */
  public void shutdown()
  {
    stop(false);
  }

  /** Stops listening and closes the connections at once, interrupting their threads. */
  public void shutdownNow()
  {
    stop(true);
  }

  /** Writes the text (UTF-8) to the connection; without KeepAlive the connection is closed after it. */
  public void send(String connectionId, String text)
  {
    Socket client = connections.get(connectionId);
    if (client == null)
      throw new ProtocolRuntimeException(new DriverException(101, "No such connection: " + connectionId + "."));
    try
    {
      client.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
      client.getOutputStream().flush();
      if (!isKeepAlive())
        client.close();
    }
    catch (IOException e)
    {
      throw new ProtocolRuntimeException(new DriverException(e, 101, "Cannot send: " + DriverException.describe(e)));
    }
  }

  private synchronized void stop(boolean now)
  {
    if (socket == null)
      return;
    try
    {
      socket.close();
    }
    catch (IOException e)
    {
      listener.onError("", 100, DriverException.describe(e));
    }
    socket = null;
    for (Socket client : connections.values())
      close(client);
    if (now)
      workers.shutdownNow();
    else
    {
      workers.shutdown();
      try
      {
        workers.awaitTermination(Math.max(timeout, 5), TimeUnit.SECONDS);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
    }
  }

  private SSLContext tlsContext() throws Exception
  {
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(null, null);
    store.setKeyEntry("server", certificate.getPrivateKey(), new char[0], certificate.getCertificateChain());
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(store, new char[0]);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(keys.getKeyManagers(), null, null);
    return context;
  }

  private void acceptLoop(ServerSocket listening)
  {
    while (!listening.isClosed())
    {
      final Socket client;
      try
      {
        client = listening.accept();
      }
      catch (IOException e)
      {
        if (!listening.isClosed())
          listener.onError("", 100, DriverException.describe(e));
        return;
      }
      boolean[] accept = { enabled };
      listener.onConnectionRequest(client.getInetAddress().getHostAddress(), client.getPort(), accept);
      if (!accept[0])
      {
        close(client);
        continue;
      }
      final String id;
      synchronized (this)
      {
        id = String.valueOf(nextId++);
      }
      connections.put(id, client);
      workers.execute(new Runnable() {
        public void run()
        {
          serve(id, client);
        }
      });
    }
  }

  private void serve(String id, Socket client)
  {
    listener.onConnected(id, 0, "OK");
    String reason = "";
    try
    {
      client.setSoTimeout(timeout * 1000);
      InputStream in = client.getInputStream();
      byte[] buf = new byte[bufferSize];
      int n;
      while ((n = in.read(buf)) > 0)
      {
        byte[] data = new byte[n];
        System.arraycopy(buf, 0, data, 0, n);
        listener.onDataIn(id, data, in.available() == 0);
        if (Thread.currentThread().isInterrupted())
          break;
      }
    }
    catch (SocketException e)
    {
      // closed by send, stop or the peer
    }
    catch (IOException e)
    {
      reason = DriverException.describe(e);
      listener.onError(id, 101, reason);
    }
    finally
    {
      connections.remove(id);
      close(client);
      listener.onDisconnected(id, reason.length() == 0 ? 0 : 101, reason);
    }
  }

  private static void close(Socket client)
  {
    try
    {
      client.close();
    }
    catch (IOException e)
    {
      // already closed
    }
  }
}
