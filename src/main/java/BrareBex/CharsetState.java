package BrareBex;

/**
 * Text encoding state of a component: the charset mode (1 for Japanese locales, 0 otherwise) and the
 * charset name set by the "charset"/"encoding" config properties.
 */
public class CharsetState
{
  private int mode;
  private String charsetName;

  public CharsetState(boolean utf8)
  {
    this.charsetName = utf8 ? "UTF-8" : "";
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }

  public int getMode()
  {
    return this.mode;
  }

  public void setCharsetName(String charsetName)
  {
    this.charsetName = charsetName == null ? "" : charsetName;
  }

  public String getCharsetName()
  {
    return this.charsetName;
  }
}
