package BrareBex;

/**
 * A sink of bytes that keeps a state number.
 */
abstract class StatefulSink {
  private int state;

  public void setState(int state) {
    this.state = state;
  }

  public int getState() {
    return state;
  }

  public abstract void write(byte[] data, int offset, int length);
}
