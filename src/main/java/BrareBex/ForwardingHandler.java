/*
 * Wraps an EventValidator and relays its error, record and message events to an optional listener;
 * with no listener each callback does nothing. The constructor makes this handler the engine's
 * event sink. translate passes configuration strings straight through to the engine.
 */
package BrareBex;

public class ForwardingHandler implements ValidatorListener {
  private EventValidator engine;
  private ValidatorListener listener;

  public ForwardingHandler() {
    this(null);
  }

  public ForwardingHandler(final ValidatorListener listener) {
    this(listener, null);
  }

  /**
   * object becomes the engine's second constructor argument and defaults to this handler when it
   * is null.
   */
  public ForwardingHandler(final ValidatorListener listener, final Object object) {
    super();
    this.engine = null;
    this.listener = null;
    this.listener = listener;
    try {
      this.engine = new EventValidator(this, object == null ? this : object);
      // events stay suppressed while the engine is being set up
      this.engine.suppressEvents = true;
      this.engine.setValidate(false);
    }
    catch (DriverException ex2) {}
    // A DriverException from setValidate is ignored, and event suppression is lifted afterwards
    // either way.
    this.engine.suppressEvents = false;
  }

  /**
   * Returns the engine's config result for s and rethrows DriverException unchecked as
   * ProtocolRuntimeException.
   */
  public String translate(final String s) {
    try {
      return this.engine.config(s);
    }
    catch (DriverException ex) {
      throw new ProtocolRuntimeException(ex);
    }
  }

  @Override
  public void onError(final int n, final String string) {
    if (this.listener != null) {
      this.listener.onError(n, string);
    }
  }

  @Override
  public void onRecord(final String s, final String s2, final String s3, final String[] array) {
    if (this.listener != null) {
      this.listener.onRecord(s, s2, s3, array);
    }
  }

  @Override
  public void onMessage(final String s) {
    if (this.listener != null) {
      this.listener.onMessage(s);
    }
  }
}
