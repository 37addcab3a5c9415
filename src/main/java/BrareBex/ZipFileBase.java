package BrareBex;

/**
 * What a Zip file component wraps: its owner, the archive data, and the mode it opens the archive in.
 */
public class ZipFileBase
{
  protected final Object source;
  protected final Object data;
  protected int mode;

  public ZipFileBase(Object source, Object data)
  {
    this.source = source;
    this.data = data;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }
}
