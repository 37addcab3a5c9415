/*
 * Moves a date (default now) forward by 6 minus its day-of-week value, optionally adds 7 days per
 * week given in the second argument, and returns only the date part. For example, a day-of-week
 * value of 2 moves the date 4 days.
 */
package BrareBex;

public class LastWeekdayFunction extends Function {

  public LastWeekdayFunction() {
    super("LDWEEK", 91, 1, 2);
  }

  @Override
  public Object evaluate(Context ctx, Object[] args) throws Exception {
    checkArguments(args);
    CalendarDate now = toDate(ctx, args[0], CalendarDate.now());
    int offset = 7 - (now.getDayOfWeek() + 1);
    now.addDays(offset);
    if (args.length >= 2) {
      int weeksForward = converter.toInt(args[1], 0);
      now.addDays(7 * weeksForward);
    }
    return new CalendarDate(now.getYear(), now.getMonth(), now.getDay());
  }

}
