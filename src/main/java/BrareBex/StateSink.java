package BrareBex;

/**
 * Sink that starts in state 2 and resets to state 0 once data arrives.
 */
class StateSink extends StatefulSink {

  /**
   * Default ctor.
   */
  public StateSink() {
    super();
    setState(2);
  }

  @Override
  public void write(byte[] data, int offset, int length) {
    setState(0);
  }

}
