/*
 * Implements FROM_DAYS: turns a day count into a CalendarDate counted from 1582-10-15. It returns
 * null for a null argument and throws for counts below dayOffset.
 */
package BrareBex;

public class FromDaysFunction extends Function {

  /**
   * Day number that maps to 1582-10-15; for example, dayOffset + 10 yields 1582-10-25.
   */
  static private int dayOffset = 578101;

  public FromDaysFunction() {
    super("FROM_DAYS", 91, 1, 1);
  }

  @Override
  public Object evaluate(Context ctx, Object[] args) throws Exception {
    checkArguments(args);
    if (isNull(args[0])) {
      return null;
    }
    int days = converter.toInt(args[0], 0);
    CalendarDate dt = new CalendarDate(1582, 10, 15, 0, 0, 0);
    if (days >= dayOffset) {
      dt.addDays(days - dayOffset);
    }
    else {
      throw FunctionErrors.create("Function",
          "The date should not be earlier than 1582-10-15, since the FROM_DAYS function is not reliable for date earlier than 1582-10-15.",
          new Object[0]);
    }
    dt.setTime(1);
    return dt;
  }

}
