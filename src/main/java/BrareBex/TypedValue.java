package BrareBex;

public class TypedValue extends ValueBase {
  public TypedValue(final Object value, final Object value2) {
    super(value, value2);
    this.setType(3);
  }
}
