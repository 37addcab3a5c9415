/*
 * Key/value entry that always passes 3 as the third FieldBase constructor argument.
 */
package BrareBex;

public class TypedEntry extends FieldBase
{
  public TypedEntry(Object key, Object value)
  {
    super(key, value, 3);
  }
}
