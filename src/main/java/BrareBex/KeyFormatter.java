package BrareBex;

/**
 * The format (as set by the "KeyFormat" config property) in which a component writes keys.
 */
class KeyFormatter
{
  private int format = 0;

  public int getFormat()
  {
    return this.format;
  }

  public void setFormat(int format)
  {
    this.format = format;
  }

  public void reset()
  {
    this.format = 0;
  }
}
