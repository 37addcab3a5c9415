/*
 * Bridges a ResultSession to an optional ResultEventListener. The wrapper builds its own session,
 * passing itself as the listener and, when no sender is given, as the sender. It then applies
 * defaults while the initializing flag is raised. resolve delegates to the session and rethrows
 * DriverException as ProtocolRuntimeException. Each event callback forwards to the supplied
 * listener only when there is one.
 */
package BrareBex;

/**
 * @exclude
 */
public class ListenerWrapper implements ResultEventListener {

  private ResultSession engine = null;
  private ResultEventListener listener = null;

  /**
   * Constructs an instance of this class.
   */
  public ListenerWrapper() {
    this(null);
  }

  /**
   * Constructs an instance of this class.
   */
  public ListenerWrapper(final ResultEventListener aListener) {
    this(aListener, null);
  }

  /**
   * Constructs an instance of this class.
   */
  public ListenerWrapper(final ResultEventListener aListener, final Object sender) {
    this.listener = aListener;
    try {
      this.engine = new ResultSession(this, sender == null ? this : sender);
      // Address, filter and overwrite are set through the ResultSessionOps view, so the session
      // must be castable to that type at runtime. A DriverException from any setter skips the
      // remaining defaults but is ignored, and the flag is still cleared below.
      this.engine.initializing = true;
      this.engine.setActive(false);
      ((ResultSessionOps) this.engine).setAddress("");
      this.engine.setPath("");
      ((ResultSessionOps) this.engine).setFilter("");
      this.engine.setRecursive(true);
      ((ResultSessionOps) this.engine).setOverwrite(true);
      this.engine.setBinary(false);
    } catch (DriverException ex) {
      // ignore this exception
    }
    this.engine.initializing = false;
  }
  
  /**
   * Resolves an alias via the session, converting DriverException to the unchecked
   * ProtocolRuntimeException.
   */
  public String resolve(String alias) {
    try {
      return this.engine.resolve(alias);
    } catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  /**
   * Forwarded only when a listener was supplied; otherwise the event is discarded. The remaining
   * callbacks follow the same rule.
   */
  @Override
  public void onFlags(final int status, final boolean[] flags) {
    if (this.listener != null) {
      this.listener.onFlags(status, flags);
    }
  }

  @Override
  public void onCount(final int count) {
    if (this.listener != null) {
      this.listener.onCount(count);
    }
  }

  @Override
  public void onRecord(final String tagName, final int width, final int count, final String checksum, final boolean[] flags) {
    if (this.listener != null) {
      this.listener.onRecord(tagName, width, count, checksum, flags);
    }
  }

  @Override
  public void onNames(final String[] name, final boolean[] flags) {
    if (this.listener != null) {
      this.listener.onNames(name, flags);
    }
  }

  @Override
  public void onData(final byte[] blob, final String field, final long size, final int index) {
    if (this.listener != null) {
      this.listener.onData(blob, field, size, index);
    }
  }

}
