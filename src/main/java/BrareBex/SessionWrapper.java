/*
 * Fronts a BatchSession with unchecked exceptions and an optional event listener. The constructor
 * builds the session with this wrapper as its listener, and as the sender when none is given, then
 * applies defaults under the initializing flag. Per-key getters read the session's entries map.
 * Configuration, submit and batch methods forward to the session and convert DriverException to
 * ProtocolRuntimeException. Each event callback forwards to the supplied listener only if there is
 * one.
 */
package BrareBex;

/**
 * @exclude
 */
public class SessionWrapper implements SessionEventListener {
  
  /**
   * Session owned by this wrapper; every method except the event callbacks goes through it.
   */
  private BatchSession engine = null;
  /**
   * Target for forwarded events; null means events are dropped.
   */
  private SessionEventListener listener = null;


  /**
   * Constructs an instance of this class.
   */
  public SessionWrapper() {
    this(null);
  }

  /**
   * Constructs an instance of this class.
   *
   * @param aListener the target event listener
   */
  public SessionWrapper(final SessionEventListener aListener) {
    this(aListener, null);
  }

  /**
   * Constructs an instance of this class.
   *
   * @param aListener the target event listener
   * @param sender an optional sender object
   */
  public SessionWrapper(final SessionEventListener aListener, final Object sender) {
    this.listener = aListener;
    try {
      this.engine = new BatchSession(this, sender == null ? this : sender);
      // Defaults are applied one after another. A DriverException from any setter skips the rest
      // and is ignored, leaving the session partly configured, but initializing is still cleared
      // afterwards.
      final BatchSession helper = this.engine;
      helper.initializing = true;
      helper.setActive(false);
      helper.setPayload(new byte[0]);
      helper.setFlags(0);
      helper.setBufferSize(2048);
      helper.setTrimming(false);
      helper.setLevel(0);
      helper.setStrict(false);
      helper.setAutoFlush(true);
      helper.setMaxSize(0);
      helper.setRetain(false);
      helper.setCommitMode(0);
      helper.setMode(3);
    } catch (final DriverException ex) {
      // ignore errors here
    }
    this.engine.initializing = false;
  }

  /**
   * Returns the keys currently in the session's entry map, in that map's own iteration order.
   */
  public Object[] getKeys() {
    return this.engine.getEntries().keySet().toArray();
  }

  /**
   * Reports whether the alias is a key of the entries map; use it before the per-key getters
   * below.
   */
  public boolean containsKey2(final String alias) {
    return this.engine.getEntries().containsKey(alias);
  }

  /**
   * Each per-key getter casts the map value to SessionEntry. An absent key makes get return null,
   * so the call throws NullPointerException.
   */
  public int getDbCount(final Object key) {
    return ((SessionEntry) this.engine.getEntries().get(key)).getCount();
  }

  public boolean isFlagged(final Object key) {
    return ((SessionEntry) this.engine.getEntries().get(key)).isFlagged();
  }

  public boolean isEnabled(final Object key) {
    return ((SessionEntry) this.engine.getEntries().get(key)).isEnabled();
  }

  public String getText(final Object key) {
    return ((SessionEntry) this.engine.getEntries().get(key)).getText();
  }

  public int getNumber(final Object key) {
    return ((SessionEntry) this.engine.getEntries().get(key)).getNumber();
  }

  /**
   * Getters read straight from the session. Setters below wrap each call so callers never see a
   * checked DriverException.
   */
  public int getBufferSize() {
    return this.engine.getBufferSize();
  }

  public void setBufferSize(final int value) {
    try {
      this.engine.setBufferSize(value);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void setTrimming(final boolean value) {
    try {
      this.engine.setTrimming(value);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void setStrict(final boolean value) {
    try {
      this.engine.setStrict(value);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public boolean isLogging() {
    return this.engine.isLogging();
  }

  public String getEncoding() {
    return this.engine.getEncoding();
  }

  public void setEncoding(final String value) {
    try {
      this.engine.setEncoding(value);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public int getTimeout() {
    return this.engine.getTimeout();
  }

  public void setMaxSize(final int value) {
    try {
      this.engine.setMaxSize(value);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void setRetain(final boolean value) {
    try {
      this.engine.setRetain(value);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  /**
   * The command receives its arguments in the order request, value, dbname, name.
   */
  public void submit(final int request, final String value, final String dbname, final String name) {
    try {
      this.engine.submit(new ProtocolCommand(request, value, dbname, name));
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void submit(final int request, final byte[] bytes, final String dbname, final String name) {
    try {
      // The array is cloned first, so later changes by the caller do not reach the submitted
      // command. A null array passes through as null.
      this.engine.submit(new ProtocolCommand(request, bytes != null ? bytes.clone() : null, dbname, name));
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public int getCommitMode() {
    return this.engine.getCommitMode();
  }

  /**
   * Maps the session's commit mode to a name: 0 AUTOMATIC, 1 IMPLICIT, 2 EXPLICIT, 3 NONE. Any
   * other value raises a DriverException that is rethrown at once as ProtocolRuntimeException. For
   * example, 5 gives the message "The Enum value '5' is invalid.".
   */
  public String getCommitModeName() {
    try {
      final int value = this.getCommitMode();
      switch (value) {
        case 0:
          return "AUTOMATIC";
        case 1:
          return "IMPLICIT";
        case 2:
          return "EXPLICIT";
        case 3:
          return "NONE";
        default:
          throw new DriverException("The Enum value '" + value + "' is invalid.");
      }
    } catch (final DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void setCommitMode(final int value) {
    try {
      this.engine.setMode(value);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public String resolve(String alias) {
    try {
      return this.engine.resolve(alias);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void setName(final String name) {
    try {
      this.engine.setName(name);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void reset() {
    try {
      this.engine.reset();
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  /**
   * The array, offset and length are passed as given; unlike the byte submit, the array is not
   * cloned here.
   */
  public void appendBlob(final String dbname, final byte[] name, final int offset, final int length) {
    try {
      this.engine.appendBlob(dbname, name, offset, length);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void addParam(final String key, final String value) {
    try {
      this.engine.addParam(key, value);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void beginBatch() {
    try {
      this.engine.beginBatch();
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  public void endBatch() {
    try {
      this.engine.endBatch();
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  /**
   * Each callback forwards its arguments unchanged when a listener was supplied; with none the
   * event is discarded.
   */
  @Override
  public void onNotice(final String name, final int status, final String value) {
    if (this.listener != null) {
      this.listener.onNotice(name, status, value);
    }
  }

  @Override
  public void onFlags(final String name, final int status, final boolean[] flags) {
    if (this.listener != null) {
      this.listener.onFlags(name, status, flags);
    }
  }

  @Override
  public void onBlob(final String name, final byte[] blob, final boolean last) {
    if (this.listener != null) {
      this.listener.onBlob(name, blob, last);
    }
  }

  @Override
  public void onWarning(final String name, final int status, final String value) {
    if (this.listener != null) {
      this.listener.onWarning(name, status, value);
    }
  }

  @Override
  public void onError(final String name, final int status, final String value) {
    if (this.listener != null) {
      this.listener.onError(name, status, value);
    }
  }

  @Override
  public void onStart(final String name) {
    if (this.listener != null) {
      this.listener.onStart(name);
    }
  }

  @Override
  public void onRow(final String name, final byte[] blob, final String dbname, final String field, final String url, final boolean[] flags) {
    if (this.listener != null) {
      this.listener.onRow(name, blob, dbname, field, url, flags);
    }
  }

  @Override
  public void onColumns(final String name, final String dbname, final String type, final int[] offsets, final String[] field, final String[] format, final String[] descr) {
    if (this.listener != null) {
      this.listener.onColumns(name, dbname, type, offsets, field, format, descr);
    }
  }

  @Override
  public void onPair(final String name, final String value) {
    if (this.listener != null) {
      this.listener.onPair(name, value);
    }
  }

}
