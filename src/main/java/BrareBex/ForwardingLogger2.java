/*
 * Wraps an EventParser and relays every parser callback unchanged to an optional ParserEvents
 * listener. The callbacks cover elements, attributes, objects, properties, namespaces, entities,
 * text, errors, log entries and end of document. The constructor makes this object the engine's
 * event sink, then, with events suppressed, turns validation off, sets mode 0 and clears the input
 * file and data. translate passes configuration strings through to the engine.
 */
package BrareBex;

public class ForwardingLogger2 implements ParserEvents {
  private EventParser engine;
  /**
   * May be null; every callback checks it, so a null listener silently drops events.
   */
  private ParserEvents listener;

  public ForwardingLogger2() {
    this(null);
  }

  public ForwardingLogger2(final ParserEvents listener) {
    this(listener, null);
  }

  /**
   * object becomes the engine's second constructor argument and defaults to this wrapper when it
   * is null.
   */
  public ForwardingLogger2(final ParserEvents listener, final Object object) {
    super();
    this.engine = null;
    this.listener = null;
    this.listener = listener;
    try {
      this.engine = new EventParser(this, object == null ? this : object);
      // events stay suppressed while the engine is being set up
      this.engine.suppressEvents = true;
      this.engine.setValidate(false);
      // These setters share one try block, so a DriverException from any of them skips the ones
      // after it.
      this.engine.setMode(0);
      this.engine.setInputFile("");
      this.engine.setInputData("");
    }
    catch (DriverException ex2) {}
    // Setup errors are swallowed, and suppression is lifted afterwards in both cases.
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
  public void onStartElement(final String string, final String string2, final int n, final String string3) {
    if (this.listener != null) {
      this.listener.onStartElement(string, string2, n, string3);
    }
  }

  @Override
  public void onAttribute(final String string, final String string2, final String string3) {
    if (this.listener != null) {
      this.listener.onAttribute(string, string2, string3);
    }
  }

  @Override
  public void onEndDocument() {
    if (this.listener != null) {
      this.listener.onEndDocument();
    }
  }

  @Override
  public void onEndElement(final String string, final String string2, final int n, final String string3) {
    if (this.listener != null) {
      this.listener.onEndElement(string, string2, n, string3);
    }
  }

  @Override
  public void onError(final int n, final String string) {
    if (this.listener != null) {
      this.listener.onError(n, string);
    }
  }

  @Override
  public void onProperty(final String s, final String s2) {
    if (this.listener != null) {
      this.listener.onProperty(s, s2);
    }
  }

  @Override
  public void onStartObject(final String s, final String s2, final String s3, final String s4) {
    if (this.listener != null) {
      this.listener.onStartObject(s, s2, s3, s4);
    }
  }

  @Override
  public void onNamespace(final String s, final String s2, final String s3) {
    if (this.listener != null) {
      this.listener.onNamespace(s, s2, s3);
    }
  }

  @Override
  public void onEntity(final String s, final String s2, final String s3) {
    if (this.listener != null) {
      this.listener.onEntity(s, s2, s3);
    }
  }

  @Override
  public void onText(final String s) {
    if (this.listener != null) {
      this.listener.onText(s);
    }
  }

  @Override
  public void onEndObject(final String s, final String s2, final String s3, final String s4) {
    if (this.listener != null) {
      this.listener.onEndObject(s, s2, s3, s4);
    }
  }

  @Override
  public void onLog(final int n, final String s, final int n2, final String s2, final String s3, final String s4, final String s5, final int n3) {
    if (this.listener != null) {
      this.listener.onLog(n, s, n2, s2, s3, s4, s5, n3);
    }
  }
}
