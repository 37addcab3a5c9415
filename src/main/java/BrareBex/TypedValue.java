package BrareBex;

public class TypedValue extends ValueBase {
  public TypedValue(final Object value, final Object value2) {
    super(value, value2);
    this.setType(3);
  }

  // ----- added for InfoSchemaRewriter: a resolved value of a java.sql.Types type, shown as the session writes it -----
  /** A value of the type given, or of the late type when one is known only from the value; dates are shown as the session formats them. */
  public TypedValue(final int type, final Object value, final ConverterHost session, final ResolvedType lateType) {
    super(value, value instanceof CalendarDate && session != null ? session.formatDate((CalendarDate) value) : null);
    this.setType(lateType != null ? lateType.dataType : type);
  }
}
