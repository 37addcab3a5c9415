package BrareBex;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The stream side of a BufferedStreamSession: a TCP connection between the session's end points (local
 * "host:port" or none, remote "host:port"), written by a background thread from a queue. When the stream fails,
 * the session is told and the writer is done.
 */
class StreamWriter
{
  private final BufferedStreamSession session;
  private final Object localEndPoint;
  private final Object remoteEndPoint;
  private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
  private int pending;
  private int connectTimeout = 60;
  private int sendBufferSize;
  private boolean noDelay;
  private volatile boolean done;
  private Thread thread;

  StreamWriter(BufferedStreamSession session, Object localEndPoint, Object remoteEndPoint)
  {
    this.session = session;
    this.localEndPoint = localEndPoint;
    this.remoteEndPoint = remoteEndPoint;
    done = remoteEndPoint == null;
  }

  /** Timeout: seconds to connect; SendBufferSize: the socket's send buffer; NoDelay: 1 sends without delay. */
  public void setOption(String name, int value)
  {
    if (name.equalsIgnoreCase("SendBufferSize"))
      sendBufferSize = value;
    else if (name.equalsIgnoreCase("NoDelay"))
      noDelay = value != 0;
    else if (name.equalsIgnoreCase("Timeout"))
      connectTimeout = value;
    else
      throw new DriverException(304, "Unknown option: " + name + ".");
  }

  public boolean isDone() { return done; }

  public synchronized boolean hasPending() { return pending > 0; }

  public synchronized void write(byte[] data) throws DriverException
  {
    if (done)
      throw new DriverException(107, "The stream is closed.");
    pending += data.length;
    queue.add(data.clone());
    if (thread == null)
    {
      thread = new Thread(new Runnable() { public void run() { drain(); } }, "StreamWriter " + remoteEndPoint);
      thread.setDaemon(true);
      thread.start();
    }
  }

  private static InetSocketAddress address(Object endPoint)
  {
    if (endPoint instanceof InetSocketAddress)
      return (InetSocketAddress)endPoint;
    String text = String.valueOf(endPoint);
    int colon = text.lastIndexOf(':');
    return new InetSocketAddress(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1)));
  }

  private void drain()
  {
    try (Socket socket = new Socket())
    {
      if (sendBufferSize > 0)
        socket.setSendBufferSize(sendBufferSize);
      socket.setTcpNoDelay(noDelay);
      if (localEndPoint != null)
        socket.bind(address(localEndPoint));
      socket.connect(address(remoteEndPoint), connectTimeout * 1000);
      OutputStream out = socket.getOutputStream();
      while (!done)
      {
        byte[] data = queue.take();
        out.write(data);
        out.flush();
        synchronized (this)
        {
          pending -= data.length;
        }
      }
    }
    catch (IOException | RuntimeException e)
    {
      done = true;
      session.onError(new DriverException(e, 121, "Cannot write to " + remoteEndPoint + ": " + DriverException.describe(e)));
    }
    catch (InterruptedException e)
    {
      done = true;
    }
  }
}
