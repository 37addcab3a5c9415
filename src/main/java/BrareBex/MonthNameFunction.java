/*
 * Implements MONTHNAME. It returns the English month name for a date argument. A null argument, or
 * one whose text form is empty, gives null.
 */
package BrareBex;

public class MonthNameFunction extends Function {

  private static String[] MONTH_NAMES = {
    "January", "February", "March", "April", "May", "June", "July", "August",
    "September", "October", "November", "December"
  };

  /**
   * Creates an instance of this class.
   */
  public MonthNameFunction() {
    super("MONTHNAME", 12, 1, 1);
  }

  @Override
  public Object evaluate(Context ctx, Object[] args) throws Exception {
    final Object value1 = args[0];
    if (isNull(value1) || converter.asString(value1, (String) null).length() == 0) {
      return null;
    }

    final CalendarDate date;
    // Values that are already CalendarDate are used directly; anything else goes through the
    // converter.
    if (value1 instanceof CalendarDate) {
      date = (CalendarDate) value1;
    } else {
      date = converter.toDate(value1, (CalendarDate) null);
    }

    // getMonth is treated as 1-based: month 3 indexes MONTH_NAMES[2], "March". A value outside
    // 1..12 throws ArrayIndexOutOfBoundsException.
    int monNumber = date.getMonth();
    return MONTH_NAMES[monNumber - 1];
  }
}
