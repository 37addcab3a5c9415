/*
 * Bridges a StatementSession to an optional outer StatementListener. The adapter builds its own
 * session, registering itself as the session's listener and, when no sender is given, as the
 * sender too. Every event callback forwards to the outer listener only if one was supplied, so
 * with a null listener events are dropped. execute, submit and resolve pass straight to the
 * session and rethrow its DriverException as the unchecked ProtocolRuntimeException.
 */
package BrareBex;

public class ListenerAdapter implements StatementListener {

  /**
   * Session owned by this adapter, built once in the constructor and used by execute, submit and
   * resolve.
   */
  private StatementSession engine = null;
  /**
   * Outer listener that receives forwarded events; may be null.
   */
  private StatementListener listener = null;

  public ListenerAdapter() {
    this(null);
  }

  public ListenerAdapter(final StatementListener aListener) {
    this(aListener, null);
  }

  public ListenerAdapter(final StatementListener listener, final Object sender) {
    this.listener = listener;
    try {
      // The initializing flag is raised around the default setup and cleared afterwards. Setters
      // run in this order. If one throws, the remaining ones are skipped and the session keeps
      // what was already set. The flag is still cleared because the DriverException is swallowed.
      this.engine = new StatementSession(this, sender == null ? this : sender);
      this.engine.initializing = true;
      this.engine.setActive(false);
      this.engine.setAccount("");
      this.engine.setDatabase("");
      this.engine.setOffset(0);
      this.engine.setLimit(0);
      this.engine.setServer("");
      this.engine.setCatalog("");
      this.engine.setTransactionMode(3);
      this.engine.setCommitMode(0);
      this.engine.setTimeout(60);
      this.engine.setSize(0L);
      this.engine.setSchema("");
    } catch (DriverException ex) {
      // ignore this error here
    }
    this.engine.initializing = false;
  }

  /**
   * Wraps raw SQL text in a ProtocolCommand and sends it. Failures surface as unchecked
   * ProtocolRuntimeException.
   */
  public void execute(final String sql) {
    try {
      this.engine.send(new ProtocolCommand(sql));
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  /**
   * The command receives its arguments in the order request, name, dbname, value.
   */
  public void submit(final int request, final String name, final String dbname, final String value) {
    try {
      this.engine.send(new ProtocolCommand(request, name, dbname, value));
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  /**
   * Looks up an alias through the session.
   */
  public String resolve(final String alias) {
    try {
      return this.engine.resolve(alias);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  /**
   * This and every callback below use the same pattern: forward unchanged when an outer listener
   * exists, otherwise discard the event.
   */
  @Override
  public void onInfo(final int msgNumber, final String msgText) {
    if (this.listener != null) {
      this.listener.onInfo(msgNumber, msgText);
    }
  }

  @Override
  public void onMessage(final String sererr, final int msgNumber, final String msgText) {
    if (this.listener != null) {
      this.listener.onMessage(sererr, msgNumber, msgText);
    }
  }

  @Override
  public void onWarn(final int msgNumber, final String msgText) {
    if (this.listener != null) {
      this.listener.onWarn(msgNumber, msgText);
    }
  }

  @Override
  public void onCount(final int count) {
    if (this.listener != null) {
      this.listener.onCount(count);
    }
  }

  @Override
  public void onError(final int msgNumber, final String msgText) {
    if (this.listener != null) {
      this.listener.onError(msgNumber, msgText);
    }
  }

  @Override
  public void onPair(final String key, final String value) {
    if (this.listener != null) {
      this.listener.onPair(key, value);
    }
  }

  @Override
  public void onDetail(int type, String name, String value) {
    if (this.listener != null) {
      this.listener.onDetail(type, name, value);
    }
  }

  @Override
  public void onFlags(String name, boolean[] flags) {
    if (this.listener != null) {
      this.listener.onFlags(name, flags);
    }
  }

  @Override
  public void onRowFull(final String row, final String dbname, final String field, final String format, final String names, final boolean flags) {
    if (this.listener != null) {
      this.listener.onRowFull(row, dbname, field, format, names, flags);
    }
  }

  @Override
  public void onBinaryRow(final byte[] bytes, final String dbname, final String field, final String format, final boolean[] flags) {
    if (this.listener != null) {
      this.listener.onBinaryRow(bytes, dbname, field, format, flags);
    }
  }

  @Override
  public void onStart(String name) {
    if (this.listener != null) {
      this.listener.onStart(name);
    }
  }

  @Override
  public void onStatus(int code) {
    if (this.listener != null) {
      this.listener.onStatus(code);
    }
  }

  @Override
  public void onNotice(final String name, final int msgNumber, final String msgText) {
    if (this.listener != null) {
      this.listener.onNotice(name, msgNumber, msgText);
    }
  }

  @Override
  public void onLargeBlob(final int type, final long size, final int last, final byte[] data) {
    if (this.listener != null) {
      this.listener.onLargeBlob(type, size, last, data);
    }
  }

}
