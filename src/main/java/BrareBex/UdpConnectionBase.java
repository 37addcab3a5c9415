package BrareBex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A reliable connection over UDP (java.net.DatagramSocket). Each datagram is a type byte, a 32-bit stream offset
 * and a payload: SYN/SYNACK open the connection, DATA carries bytes at an offset, ACK acknowledges all bytes below
 * its offset, CLOSE ends the connection and ERROR reports a code and text. Unacknowledged data is sent again until
 * acknowledged or given up; data is delivered in order. The events arrive on the connection's receiving thread.
 */
abstract class UdpConnectionBase
{
  private static final int DATA = 0, ACK = 1, CLOSE = 2, SYN = 3, SYNACK = 4, ERROR = 5;
  private static final int HEADER = 5, MAX_PAYLOAD = 1024, WINDOW = 64 * 1024, RESEND_MS = 300, MAX_TRIES = 8;

  protected String name;

  private final DatagramSocket socket;
  private SocketAddress remote;
  private final TreeMap<Integer, byte[]> unacked = new TreeMap<Integer, byte[]>();
  private final Map<Integer, long[]> sendTimes = new TreeMap<Integer, long[]>();
  private final TreeMap<Integer, byte[]> early = new TreeMap<Integer, byte[]>();
  private int sendOffset, receiveOffset, unackedBytes, accepted, dataOffset, dataLength, timeout = 60;
  private volatile boolean open, reading = true;
  private volatile long lastHeard;

  UdpConnectionBase(Object localEndPoint, Object remoteEndPoint)
  {
    try
    {
      socket = new DatagramSocket(localEndPoint == null ? new InetSocketAddress(0) : toAddress(localEndPoint));
      socket.setSoTimeout(100);
    }
    catch (IOException e)
    {
      throw new DriverException(e, 118, "Cannot bind to " + localEndPoint + ": " + DriverException.describe(e));
    }
    name = "UDPConnection";
    lastHeard = System.currentTimeMillis();
    Thread receiver = new Thread(new Runnable() { public void run() { receive(); } }, "UdpConnection " + socket.getLocalPort());
    receiver.setDaemon(true);
    receiver.start();
    if (remoteEndPoint != null)
    {
      remote = toAddress(remoteEndPoint);
      transmit(SYN, 0, null);
    }
  }

  private static InetSocketAddress toAddress(Object endPoint)
  {
    if (endPoint instanceof InetSocketAddress)
      return (InetSocketAddress)endPoint;
    String text = String.valueOf(endPoint);
    int colon = text.lastIndexOf(':');
    try
    {
      return new InetSocketAddress(text.substring(0, colon), Integer.parseInt(text.substring(colon + 1)));
    }
    catch (RuntimeException e)
    {
      throw new DriverException(118, "Invalid end point: " + text + ".");
    }
  }

  /** The local port the connection receives on. */
  public int getLocalPort() { return socket.getLocalPort(); }

  public int getTimeout() { return timeout; }

  /** Seconds without a datagram from the remote end point before the connection times out. */
  public void setTimeout(int seconds) { timeout = seconds; }

  public boolean isOpen() { return open; }

  /** Whether received data is delivered (else it is left unacknowledged, so the sender holds it back). */
  public boolean isReadable() { return open && reading; }

  public void setReading(boolean value) { reading = value; }

  /** Whether the send window has room. */
  public boolean isWritable()
  {
    synchronized (unacked)
    {
      return open && unackedBytes < WINDOW;
    }
  }

  /** The bytes of the last sendData that were taken before the window was full. */
  public int handleOverflow() { return accepted; }

  /** Offset of the data in the array onData is given (after the header), and its length. */
  public int getDataOffset() { return dataOffset; }

  public int getDataLength() { return dataLength; }

  /** Sends data in order; when the window fills, throws error 135 after taking handleOverflow() bytes. */
  public void sendData(byte[] data) throws DriverException
  {
    if (!open)
      throw new DriverException(107, "Not connected.");
    accepted = 0;
    while (accepted < data.length)
    {
      int n = Math.min(MAX_PAYLOAD, data.length - accepted);
      int offset;
      byte[] chunk = java.util.Arrays.copyOfRange(data, accepted, accepted + n);
      synchronized (unacked)
      {
        if (unackedBytes + n > WINDOW)
          throw new DriverException(135, "The send window is full.");
        offset = sendOffset;
        sendOffset += n;
        unackedBytes += n;
        unacked.put(offset, chunk);
        sendTimes.put(offset, new long[] { System.currentTimeMillis(), 1 });
      }
      transmit(DATA, offset, chunk);
      accepted += n;
    }
    onSend(String.valueOf(remote));
  }

  /** Ends the connection, telling the remote end point. */
  public void close()
  {
    if (open)
      transmit(CLOSE, sendOffset, null);
    disconnect();
  }

  /** Ends the connection without telling the remote end point. */
  public void disconnect()
  {
    boolean wasOpen = open;
    open = false;
    if (wasOpen)
      onClose(String.valueOf(remote));
    else
      socket.close();
  }

  private void transmit(int type, int offset, byte[] payload)
  {
    int n = payload == null ? 0 : payload.length;
    ByteBuffer b = ByteBuffer.allocate(HEADER + n).put((byte)type).putInt(offset);
    if (n > 0)
      b.put(payload);
    try
    {
      socket.send(new DatagramPacket(b.array(), b.capacity(), remote));
    }
    catch (IOException e)
    {
      onSendError(119, "Cannot send to " + remote + ": " + DriverException.describe(e));
    }
  }

  private void receive()
  {
    byte[] buffer = new byte[HEADER + MAX_PAYLOAD];
    while (!socket.isClosed())
    {
      try
      {
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try
        {
          socket.receive(packet);
        }
        catch (SocketTimeoutException e)
        {
          checkTimers();
          continue;
        }
        if (packet.getLength() < HEADER || (remote == null ? buffer[0] != SYN : !remote.equals(packet.getSocketAddress())))
          continue;
        lastHeard = System.currentTimeMillis();
        ByteBuffer b = ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
        handle(b.get(), b.getInt(), java.util.Arrays.copyOf(packet.getData(), packet.getLength()), packet.getSocketAddress());
        checkTimers();
      }
      catch (IOException e)
      {
        if (!socket.isClosed())
        {
          onError(120, "Cannot receive: " + DriverException.describe(e));
          disconnect();
        }
      }
      catch (DriverException e)
      {
        onError(e.getCode(), e.getMessage());
      }
    }
  }

  private void handle(int type, int offset, byte[] packet, SocketAddress from)
  {
    switch (type)
    {
      case SYN:
        remote = from;
        transmit(SYNACK, 0, null);
        connected();
        break;
      case SYNACK:
        connected();
        break;
      case DATA:
        if (!open)
          transmit(ERROR, 107, "Not connected.".getBytes(StandardCharsets.UTF_8));
        else if (reading)
          deliver(offset, packet);
        break;
      case ACK:
        onAck(offset);
        break;
      case CLOSE:
        if (open)
        {
          open = false;
          onClose(String.valueOf(remote));
        }
        break;
      case ERROR:
        onRemoteError(String.valueOf(remote), offset, new String(packet, HEADER, packet.length - HEADER, StandardCharsets.UTF_8));
        break;
      default:
        transmit(ERROR, 117, ("Unknown packet type " + type + ".").getBytes(StandardCharsets.UTF_8));
    }
  }

  private void connected()
  {
    if (!open)
    {
      open = true;
      onConnect(String.valueOf(remote));
    }
  }

  private void deliver(int offset, byte[] packet)
  {
    if (offset > receiveOffset)
      early.put(offset, packet);
    for (byte[] next = offset == receiveOffset ? packet : null; next != null; next = early.remove(receiveOffset))
    {
      dataOffset = HEADER;
      dataLength = next.length - HEADER;
      receiveOffset += dataLength;
      onData(next);
    }
    transmit(ACK, receiveOffset, null);
  }

  /** The remote end point has all data below offset: it leaves the send window. */
  void onAck(int offset) throws DriverException
  {
    java.util.List<byte[]> done = new java.util.ArrayList<byte[]>();
    synchronized (unacked)
    {
      for (Iterator<Map.Entry<Integer, byte[]>> it = unacked.entrySet().iterator(); it.hasNext(); )
      {
        Map.Entry<Integer, byte[]> e = it.next();
        if (e.getKey() + e.getValue().length > offset)
          break;
        it.remove();
        sendTimes.remove(e.getKey());
        unackedBytes -= e.getValue().length;
        done.add(e.getValue());
      }
    }
    for (byte[] data : done)
      onDataSent(data);
  }

  private void checkTimers()
  {
    long now = System.currentTimeMillis();
    if (open && getTimeout() > 0 && now - lastHeard > getTimeout() * 1000L)
    {
      onTimeout();
      disconnect();
      return;
    }
    java.util.List<Integer> resend = new java.util.ArrayList<Integer>();
    boolean failed = false;
    synchronized (unacked)
    {
      for (Map.Entry<Integer, long[]> e : sendTimes.entrySet())
      {
        long[] t = e.getValue();
        if (now - t[0] < RESEND_MS)
          continue;
        if (t[1] >= MAX_TRIES)
          failed = true;
        t[0] = now;
        t[1]++;
        resend.add(e.getKey());
      }
    }
    if (failed)
    {
      onFailure(116, "The remote end point does not acknowledge the data.");
      disconnect();
      return;
    }
    for (Integer offset : resend)
    {
      byte[] chunk;
      synchronized (unacked)
      {
        chunk = unacked.get(offset);
      }
      if (chunk != null)
        transmit(DATA, offset, chunk);
    }
  }

  /** Data received in order: data[getDataOffset(), getDataOffset() + getDataLength()). */
  protected abstract void onData(byte[] data);

  public abstract void onError(int code, String desc);

  public abstract void onConnect(String remoteEndPoint);

  /** The connection ended; the socket is closed. */
  protected void onClose(String remoteEndPoint) throws DriverException
  {
    socket.close();
  }

  public abstract void onSend(String remoteEndPoint);

  public abstract void onSendError(int code, String desc);

  public abstract void onRemoteError(String remoteEndPoint, int code, String desc);

  public abstract void onDataSent(byte[] data);

  public abstract void onFailure(int code, String desc);

  public abstract void onTimeout();
}
