package BrareBex;

/**
 * A parameter read from a buffer and written as a DER element of its tag.
 */
class ParameterHandler {

  /** The DER tag the parameter is written with. */
  int tag;

  /** How many bytes the parameter's value takes in the buffer it is read from. */
  int size;

  /** Writes the parameter as an element of its tag; a parameter with no value writes it empty. */
  public void write(DerOutput stream) throws DriverException {
    stream.writeBytes(null, tag);
  }

  /** Reads the parameter's value at offset; returns the offset after it. */
  protected int readBlob(final byte[] data, int offset) {
    return offset + this.size;
  }

}
