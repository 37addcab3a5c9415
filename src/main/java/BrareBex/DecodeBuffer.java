package BrareBex;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Push-style decoder of a raw deflate stream (RFC 1951): compressed bytes are written in as they arrive,
 * decompressed bytes are read out.
 */
class DecodeBuffer {
  private final Inflater inflater = new Inflater(true);
  private byte[] input = new byte[0];
  private int inputEnd = 0;
  private boolean inputEnded = false;

  public void write(byte[] buf, int offset, int len) {
    input = new byte[len];
    System.arraycopy(buf, offset, input, 0, len);
    inputEnd = len;
    inflater.setInput(input, 0, len);
  }

  public int read(byte[] dst, int offset, int len) {
    try {
      int count = inflater.inflate(dst, offset, len);
      if (count == 0 && inputEnded && !inflater.finished() && inflater.needsInput()) {
        throw new DriverException(101, "The compressed data is truncated.");
      }
      return count;
    } catch (DataFormatException e) {
      throw new DriverException(e, 101, "The compressed data is invalid: " + DriverException.describe(e));
    }
  }

  public boolean isFinished() {
    return inflater.finished();
  }

  public boolean needsInput() {
    return !inputEnded && inflater.needsInput();
  }

  public void endOfInput() {
    inputEnded = true;
  }

  /** Takes up to len bytes that follow the end of the compressed data (a trailer) out of the last input. */
  public byte[] readRemaining(int len) {
    int remaining = Math.min(len, inflater.getRemaining());
    byte[] rest = new byte[remaining];
    System.arraycopy(input, inputEnd - inflater.getRemaining(), rest, 0, remaining);
    inflater.setInput(input, inputEnd - inflater.getRemaining() + remaining, inflater.getRemaining() - remaining);
    return rest;
  }
}
