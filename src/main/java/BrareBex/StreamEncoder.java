/*
 * Feeds written bytes into an EncoderCore while forwarding status and log calls to an optional
 * StreamSink. The encoder is given this object as its sink. Settings, processing and flushes are
 * delegated to it, with a checked ParseException rethrown as ProtocolRuntimeException.
 */
package BrareBex;

public class StreamEncoder implements StreamSink {
  private EncoderCore encoder = null;
  private StreamSink listener = null;

  public StreamEncoder() {
    this(null);
  }

  public StreamEncoder(StreamSink l) {
    this(l, null);
  }

  /**
   * The encoder's second argument is s, or this object when s is null. Defaults are applied while
   * disposed is true, and a ParseException during setup is swallowed.
   */
  public StreamEncoder(StreamSink l, Object s) {
    listener = l;
    try {
      encoder = new EncoderCore(this, s == null ? this : s);
      encoder.disposed = true;
      encoder.setChecksum(false);
      encoder.setMode(0);
      encoder.setDictionary(100);
      encoder.setLiteralContext(0);
      encoder.setLimit(16);
      encoder.setProperties(new byte[0]);
    } catch (ParseException ignored) {
    }
    encoder.disposed = false;
  }

  public void setMode(int i) {
    try {
      encoder.setMode(i);
    } catch (ParseException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  public byte[] getOutput() {
    return encoder.getOutput();
  }

  public void setLimit(int i) {
    try {
      encoder.setLimit(i);
    } catch (ParseException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  public String process(String s) {
    try {
      return encoder.process(s);
    } catch (ParseException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  public void flush() {
    try {
      encoder.flush();
    } catch (ParseException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  // The data written to this sink is compressed; status and log events go on to the listener.

  public void writeStatus(int code, String text) {
    if (listener != null) {
      listener.writeStatus(code, text);
    }
  }

  public void writeBytes(String name, byte[] data) {
    writeBuffer(name, data, 0, data.length);
  }

  /**
   * Without a listener the level is 0 and logging is reported as disabled.
   */
  public int getLevel() {
    return listener == null ? 0 : listener.getLevel();
  }

  public boolean isEnabled() {
    return listener != null && listener.isEnabled();
  }

  public void logEvent(int level, String message, String driver) {
    // Events are passed on only when their level does not exceed the listener's level; for
    // example, level 3 against a listener level of 2 is dropped.
    if (listener != null && level <= listener.getLevel()) {
      listener.logEvent(level, message, driver);
    }
  }

  public void writeBuffer(String message, byte[] buffer, int offset, int len) {
    try {
      encoder.write(buffer, offset, len);
    } catch (ParseException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  public void append(String message, byte[] buffer, int offset, int len) {
    writeBuffer(message, buffer, offset, len);
  }
}
