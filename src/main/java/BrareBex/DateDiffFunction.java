/*
 * Implements DATEDIFF with three arguments: a date-part name and two date values. The name is
 * lowered and looked up in a static alias table to get a DatePart. toDiffUnit turns that part into
 * the unit code passed to CalendarDate.diff. Both dates are truncated to the chosen part, and diff
 * is called on the third argument's date with the second's.
 */
package BrareBex;

import java.util.Hashtable;

public class DateDiffFunction extends Function {
  /**
   * Filled once by the static block; every key is lower-case, so lookups must lower the input
   * first. Some short aliases are easy to misread: 'y' is DAY_OF_YEAR, 'm' is MONTH and 'n' is
   * MINUTE.
   */
  private static final Hashtable<String, DatePart> datePartsByName;

  static  {
    datePartsByName = new Hashtable<String, DatePart>();
    datePartsByName.put("year", DatePart.YEAR);
    datePartsByName.put("yy", DatePart.YEAR);
    datePartsByName.put("yyyy", DatePart.YEAR);
    datePartsByName.put("quarter", DatePart.QUARTER);
    datePartsByName.put("qq", DatePart.QUARTER);
    datePartsByName.put("q", DatePart.QUARTER);
    datePartsByName.put("month", DatePart.MONTH);
    datePartsByName.put("mm", DatePart.MONTH);
    datePartsByName.put("m", DatePart.MONTH);
    datePartsByName.put("dayofyear", DatePart.DAY_OF_YEAR);
    datePartsByName.put("dy", DatePart.DAY_OF_YEAR);
    datePartsByName.put("y", DatePart.DAY_OF_YEAR);
    datePartsByName.put("day", DatePart.DAY);
    datePartsByName.put("dd", DatePart.DAY);
    datePartsByName.put("d", DatePart.DAY);
    datePartsByName.put("week", DatePart.WEEK);
    datePartsByName.put("wk", DatePart.WEEK);
    datePartsByName.put("ww", DatePart.WEEK);
    datePartsByName.put("weekday", DatePart.WEEKDAY);
    datePartsByName.put("dw", DatePart.WEEKDAY);
    datePartsByName.put("hour", DatePart.HOUR);
    datePartsByName.put("hh", DatePart.HOUR);
    datePartsByName.put("minute", DatePart.MINUTE);
    datePartsByName.put("mi", DatePart.MINUTE);
    datePartsByName.put("n", DatePart.MINUTE);
    datePartsByName.put("second", DatePart.SECOND);
    datePartsByName.put("ss", DatePart.SECOND);
    datePartsByName.put("s", DatePart.SECOND);
    datePartsByName.put("millisecond", DatePart.MILLISECOND);
    datePartsByName.put("ms", DatePart.MILLISECOND);
    datePartsByName.put("microsecond", DatePart.MICROSECOND);
    datePartsByName.put("mcs", DatePart.MICROSECOND);
    datePartsByName.put("nanosecond", DatePart.NANOSECOND);
    datePartsByName.put("ns", DatePart.NANOSECOND);
  }

  public DateDiffFunction() {
    super("DATEDIFF", -5, 3, 3);
  }

  @Override
  public Object evaluate(final Context context, final Object[] arguments) throws Exception {
    checkArguments(arguments);
    final Object object1 = arguments[1];
    final Object object2 = arguments[2];
    // A null date returns null before the date part is checked, so a bad part name paired with a
    // null date gives null rather than an error.
    if (isNull(object1) || isNull(object2)) {
      return null;
    }
    final CalendarDate calendar1 = toDate(context, object1, new CalendarDate(0L));
    final CalendarDate calendar2 = toDate(context, object2, new CalendarDate(0L));
    // A null first argument is reported as an unquoted date-part parameter, not as an unknown
    // name.
    if (isNull(arguments[0])) {
      throw FunctionErrors.create("Function", FunctionErrors.localize("The first parameter of function [{0}] is invalid, please make sure the first parameter is quoted."), new Object[] {getName()});
    }
    final String s = converter.asString(arguments[0], "").toLowerCase();
    // An alias missing from the table leaves NONE, which toDiffUnit rejects in its default branch.
    DatePart datepart = DatePart.NONE;
    if (datePartsByName.containsKey(s)) {
      datepart = datePartsByName.get(s);
    }
    DatePart datepart2 = datepart;
    // Day-of-year and weekday both truncate at day granularity and both map to unit 0. For
    // example, 'dw' behaves exactly like 'dd'.
    if (datepart == DatePart.DAY_OF_YEAR || datepart == DatePart.WEEKDAY) {
      datepart2 = DatePart.DAY;
    }
    // Called before truncation, so microsecond, nanosecond and unknown names fail here before
    // either date is truncated.
    final int precedence = toDiffUnit(datepart, s);
    final CalendarDate truncate1 = DateTruncFunction.truncate(calendar1, datepart2);
    final CalendarDate truncate2 = DateTruncFunction.truncate(calendar2, datepart2);
    return truncate2.diff(truncate1, precedence);
  }

  /**
   * Maps a part to the unit code given to diff: day-like parts 0, hour 1, minute 2, second 3,
   * millisecond 4, week 5, month 6, quarter 7, year 8. The string s is used only in the error
   * message.
   */
  private static int toDiffUnit(final DatePart datePart, final String s) throws OAuthException {
    switch (datePart) {
      case YEAR: {
        return 8;
      }
      case QUARTER: {
        return 7;
      }
      case MONTH: {
        return 6;
      }
      case WEEK: {
        return 5;
      }
      case WEEKDAY:
      case DAY_OF_YEAR: 
      case DAY: {
        return 0;
      }
      case HOUR: {
        return 1;
      }
      case MINUTE: {
        return 2;
      }
      case SECOND: {
        return 3;
      }
      case MILLISECOND: {
        return 4;
      }
      case MICROSECOND: {
        throw FunctionErrors.create("Function", FunctionErrors.localize("Microsecond is not yet supported."), new Object[0]);
      }
      case NANOSECOND: {
        throw FunctionErrors.create("Function", FunctionErrors.localize("Nanosecond is not yet supported."), new Object[0]);
      }
      // Reached for NONE, meaning any alias not in the table; the lowered text is echoed back in
      // the message.
      default: {
        throw FunctionErrors.create("Function", FunctionErrors.localize("Invalid date part string [{0}],", new Object[] {s}), new Object[0]);
      }
    }
  }
}
