package BrareBex;

/**
 * A buffer's data and flags, with its state.
 */
public class BufferBase
{
  protected final Object data;
  protected final Object flags;
  protected int state;

  public BufferBase( Object data, Object flags )
  {
    this.data = data;
    this.flags = flags;
  }

  public void setState( int state )
  {
    this.state = state;
  }
}
