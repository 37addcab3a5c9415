/*
 * Escapes text through TextUtil.escape into one reused buffer that is cleared after every call, so
 * one instance may be reused.
 */
package BrareBex;

public class TextEscaper {
  private StringBuilder buffer;

  public TextEscaper() {
    super();
    this.buffer = new StringBuilder();
  }

  public String escape(final String s) {
    return this.escapeText(s, false);
  }

  public String escapeText(final String str, final boolean toLowerCase) {
    try {
      // Null or empty input returns the empty buffer, so the result is an empty string.
      if (!TextUtil.isNullOrEmpty(str)) {
        TextUtil.escape(str, toLowerCase, this.buffer);
      }
      return this.buffer.toString();
    }
    finally {
      this.buffer.setLength(0);
    }
  }
}
