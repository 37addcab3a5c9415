/*
 * Adapts a bit source to the byte-oriented InputStream contract. It asks the supplier to refill
 * the source whenever the source is empty, then returns the next eight bits.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * @exclude
 */
class BitInputStream extends InputStream {

  private BitSource source = null;
  private ByteSupplier reader = null;

  public BitInputStream(final BitSource source, final ByteSupplier reader) {
    this.source = source;
    this.reader = reader;
  }

  @Override
  public int read() throws IOException {
    if (this.source.isEmpty()) {
      this.reader.fill();
    }
    return this.source.readBits(8);
  }
}
