/*
 * Owns a RemoteClient set up with fixed defaults and exposes three calls that send a command, send
 * a packet, or run a query through it. Each call turns the checked DriverException into an
 * unchecked ProtocolRuntimeException. The wrapper registers itself as the client's event sink, so
 * each client event arrives at one of the on-methods and is passed unchanged to the listener given
 * at construction.
 */
package BrareBex;

/**
 * Wraps a protocol client and forwards its events to an optional listener.
 */
public class ClientWrapper2 implements ClientEventSink {
  /**
   * Created once in the constructor and never replaced.
   */
  private RemoteClient client = null;
  private ClientEventSink listener = null;

  public ClientWrapper2() {
    this(null);
  }

  public ClientWrapper2(ClientEventSink listener) {
    this(listener, null);
  }

  /**
   * @param listener receives the forwarded events, may be null
   * @param target the client's target object; this wrapper if null
   */
  public ClientWrapper2(ClientEventSink listener, Object target) {
    this.listener = listener;

    try {
      // The wrapper passes itself as the event sink; the second argument is the client's target,
      // which defaults to this wrapper when none is given.
      client = new RemoteClient(this, target == null ? this : target);
      // configuring stays true while the defaults below are applied and is reset afterwards
      // whether or not a setter threw; a DriverException stops the remaining setters, and those
      // values are never set here.
      client.configuring = true;
      client.setSecure(false);
      client.setPort(0);
      client.setHost("");
      client.setUser("");
      client.setRetries(0);
      client.setFlags(0);
      client.setPassword("");
      client.setVerbose(false);
      client.setDatabase("");
      client.setRegion("us");
      client.setDelay(0);
      client.setTimeout(60);
    } catch (DriverException e) {
    }
    client.configuring = false;
  }

  public void sendCommand(String args) {
    try {
      // Each call wraps its text in a new ProtocolCommand; a DriverException is rethrown as
      // ProtocolRuntimeException carrying the original.
      client.send(new ProtocolCommand(args));
    } catch (DriverException de) {
      throw new ProtocolRuntimeException(de);
    }
  }

  public void sendPacket(int handleId, String options, String dynamicId, String args) {
    try {
      // Builds a ProtocolCommand from a handle id, options and a dynamic id together with the
      // arguments.
      client.send(new ProtocolCommand(handleId, options, dynamicId, args));
    } catch (DriverException de) {
      throw new ProtocolRuntimeException(de);
    }
  }

  public String sendQuery(String args) {
    try {
      // Unlike the send methods, this returns the client's reply.
      return client.query(args);
    } catch (DriverException de) {
      throw new ProtocolRuntimeException(de);
    }
  }

  @Override
  public void onConnected(int status) {
    // Every forwarder checks for a null listener, so a wrapper built with the no-argument
    // constructor drops every event.
    if (listener != null) {
      listener.onConnected(status);
    }
  }

  @Override
  public void onError(int code, String description) {
    if (listener != null) {
      listener.onError(code, description);
    }
  }

  @Override
  public void onConfirm(int first, int second, boolean[] result) {
    if (listener != null) {
      // The result array is passed through as the same object, so any value the listener writes
      // into it lands in the client's own array.
      listener.onConfirm(first, second, result);
    }
  }

  @Override
  public void onStatus(String name, String value) {
    if (listener != null) {
      listener.onStatus(name, value);
    }
  }

  @Override
  public void onMessage(int code, String first, String second) {
    if (listener != null) {
      listener.onMessage(code, first, second);
    }
  }

  @Override
  public void onEntry(int code, String first, String second, long size, String third, String fourth, String fifth) {
    if (listener != null) {
      listener.onEntry(code, first, second, size, third, fourth, fifth);
    }
  }

  @Override
  public void onProgress(int direction, long done, long total, int percent) {
    if (listener != null) {
      listener.onProgress(direction, done, total, percent);
    }
  }

  @Override
  public void onCertificate(byte[] encoded, String subject, String issuer, String status, boolean[] accept) {
    if (listener != null) {
      // The accept array is the client's own array, so a listener's decision written into it is
      // visible to the caller.
      listener.onCertificate(encoded, subject, issuer, status, accept);
    }
  }

  @Override
  public void onLog(String message) {
    if (listener != null) {
      listener.onLog(message);
    }
  }

  @Override
  public void onDisconnected(int status) {
    if (listener != null) {
      listener.onDisconnected(status);
    }
  }

  @Override
  public void onTransfer(int direction, long position, int length, byte[] data) {
    if (listener != null) {
      listener.onTransfer(direction, position, length, data);
    }
  }
}
