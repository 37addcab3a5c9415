/*
 * Implements the DAYNAME function, returning the English weekday name for a date argument and null
 * for a null or empty one.
 */
package BrareBex;

public class DayNameFunction extends Function {
  private static String[] dayNames = new String[] { "Monday", "Tuesday", "Wednesday", "Thursday",
                                                    "Friday", "Saturday", "Sunday"};

  public DayNameFunction() {
    super("DAYNAME", 12, 1, 1);
  }

  @Override
  public Object evaluate(Context context, Object[] args) throws Exception {
    if (isNull(args[0])) {
      return null;
    }
    // A value whose string form is empty yields null before any date conversion is tried.
    if (converter.asString(args[0], null).length() <= 0) {
      return null;
    }

    CalendarDate dt;
    if (args[0] instanceof CalendarDate) {
      dt = (CalendarDate)args[0];
    } else {
      dt = converter.toDate(args[0], null);
    }

    int dow = dt.getDayOfWeek();
    final int MONDAY = 1;
    // Day numbers run from Monday as 1 through Sunday as 7; day 3 gives dayNames[2], Wednesday.
    if (dow >= MONDAY) {
      return dayNames[dow-MONDAY];
    } else {
      // a day number of 0 maps to Sunday
      return dayNames[6-dow];
    }
  }
}
