package BrareBex;

/**
 * Base of the parts of a multipart body.
 */
public abstract class PartBase {
  // the content of a part that has none set
  protected static final byte[] DEFAULT_CONTENT = new byte[0];

  public abstract String getCharset();
}
