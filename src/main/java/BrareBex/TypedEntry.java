package BrareBex;

public class TypedEntry extends BaseEntry
{
  public TypedEntry(Object key, Object value)
  {
    super(key, value, 3);
  }
}
