package BrareBex;

public class StreamEncoder implements StreamSink {
  private EncoderCore encoder = null;
  private StreamListener listener = null;

  public StreamEncoder() {
    this(null);
  }

  public StreamEncoder(StreamListener l) {
    this(l, null);
  }

  public StreamEncoder(StreamListener l, Object s) {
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

}
