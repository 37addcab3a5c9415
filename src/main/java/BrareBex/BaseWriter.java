package BrareBex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * An AMQP value to write: a primitive (its format code and value), or a list or map (format code 0xc0 or
 * 0xc1) whose elements are set by position; either may carry a descriptor.
 */
class BaseWriter {
  private BaseWriter descriptor;
  private int formatCode;
  private Object value;
  private final ArrayList<BaseWriter> elements = new ArrayList<BaseWriter>();

  public void setDescriptor(BaseWriter descriptor) {
    this.descriptor = descriptor;
  }

  public void setFormatCode(int formatCode) {
    this.formatCode = formatCode;
  }

  /** Sets the element at the position; the positions before it that are not set hold null. */
  public void setElement(BaseWriter element, int index) {
    while (elements.size() <= index) {
      elements.add(null);
    }
    elements.set(index, element);
  }

  private static BaseWriter primitive(int formatCode, Object value) {
    BaseWriter writer = new BaseWriter();
    writer.formatCode = formatCode;
    writer.value = value;
    return writer;
  }

  /** A UTF-8 string: str8 (0xa1) up to 255 bytes, else str32 (0xb1). */
  protected static BaseWriter stringValue(String text) {
    return primitive(text.getBytes(StandardCharsets.UTF_8).length < 256 ? 0xa1 : 0xb1, text);
  }

  /** A symbol (ASCII): sym8 (0xa3) up to 255 bytes, else sym32 (0xb3). */
  protected static BaseWriter symbolValue(String text) {
    return primitive(text.length() < 256 ? 0xa3 : 0xb3, text);
  }

  protected static BaseWriter longValue(long value) {
    return primitive(0x81, value);
  }

  protected static BaseWriter ulongValue(long value) {
    return primitive(0x80, value);
  }

  /** Binary data: vbin8 (0xa0) up to 255 bytes, else vbin32 (0xb0). */
  protected static BaseWriter encodeBytes(byte[] data) {
    return primitive(data.length < 256 ? 0xa0 : 0xb0, data);
  }
}
