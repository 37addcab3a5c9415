/*
 * Bridges text and log-entry writes into an EventWriter and relays its callbacks to an optional
 * LogListener. The writer receives this object as its listener, so events it raises come back
 * through the on* methods. Each of those passes the event to sink, or drops it when sink is null.
 * A checked ParseException from the writer is rethrown as the unchecked ProtocolRuntimeException.
 */
package BrareBex;

public class ForwardingListener implements LogListener {

  private EventWriter writer = null;
  private LogListener sink = null;

  public ForwardingListener() {
    this(null);
  }

  public ForwardingListener(LogListener j) {
    this(j, null);
  }

  /**
   * The second argument handed to EventWriter is s, or this object when s is null. The writer is
   * configured while disposed is true and reopened afterwards. A ParseException during setup is
   * swallowed, leaving whatever settings were already applied.
   */
  public ForwardingListener(LogListener j, Object s) {
    sink = j;
    try {
      writer = new EventWriter(this, s == null ? this : s);
      writer.disposed = true;
      writer.setChecksum(false);
      writer.setTrace(false);
      writer.setPeriod(0);
      writer.setName("");
      writer.setCapacity(0);
      writer.setTimeout(60);
    } catch (ParseException ignored) {
    }
    writer.disposed = false;
  }

  public void writeText(String str) {
    try {
      writer.emit(new ProtocolCommand(str));
    } catch (ParseException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Packs the four fields into one ProtocolCommand so they are emitted as a single command.
   */
  public void writeEntry(int app, String facility, String ts, String message) {
    try {
      writer.emit(new ProtocolCommand(app, facility, ts, message));
    } catch (ParseException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  public String readValue(String id) {
    try {
      return writer.process(id);
    } catch (ParseException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  @Override
  public void onBoolean(boolean b) {
    if (sink != null) {
      sink.onBoolean(b);
    }
  }

  @Override
  public void onBooleanArray(boolean[] bs) {
    if (sink != null) {
      sink.onBooleanArray(bs);
    }
  }

  @Override
  public void onIntString(int i, String str) {
    if (sink != null) {
      sink.onIntString(i, str);
    }
  }

  @Override
  public void onStringIntString(String ns, int i, String str) {
    if (sink != null) {
      sink.onStringIntString(ns, i, str);
    }
  }

  @Override
  public void onIntStringB(int i, String str) {
    if (sink != null) {
      sink.onIntStringB(i, str);
    }
  }

  @Override
  public void onEvent() {
    if (sink != null) {
      sink.onEvent();
    }
  }

  @Override
  public void onIntStringC(int i, String str) {
    if (sink != null) {
      sink.onIntStringC(i, str);
    }
  }

  @Override
  public void onIntStringString(int i, String str, String s) {
    if (sink != null) {
      sink.onIntStringString(i, str, s);
    }
  }

  @Override
  public void onBytes(byte[] bs, String s, String str, String test, boolean[] bs1) {
    if (sink != null) {
      sink.onBytes(bs, s, str, test, bs1);
    }
  }

  @Override
  public void onKeyword(String keyword) {
    if (sink != null) {
      sink.onKeyword(keyword);
    }
  }

  @Override
  public void onFlush() {
    if (sink != null) {
      sink.onFlush();
    }
  }

  @Override
  public void onLong(long l, byte[] bs) {
    if (sink != null) {
      sink.onLong(l, bs);
    }
  }

}
