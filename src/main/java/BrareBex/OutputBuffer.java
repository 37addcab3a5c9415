package BrareBex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Output of bytes and text: packet data as it is written, or a description built from parts.
 */
class OutputBuffer {
  private final ByteArrayOutputStream data = new ByteArrayOutputStream();

  public void writeByte(byte value) {
    data.write(value);
  }

  public void write(byte[] bytes, int count) {
    data.write(bytes, 0, count);
  }

  public void append(String text) {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    data.write(bytes, 0, bytes.length);
  }

  public void appendInt(int value) {
    append(Integer.toString(value));
  }

  /** Replaces the content with the text. */
  public void start(String text) {
    clear();
    append(text);
  }

  public void clear() {
    data.reset();
  }

  public String asString() {
    return new String(data.toByteArray(), StandardCharsets.UTF_8);
  }

  public void copyFrom(OutputBuffer other) {
    clear();
    byte[] bytes = other.data.toByteArray();
    data.write(bytes, 0, bytes.length);
  }
}
