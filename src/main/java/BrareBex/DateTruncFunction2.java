/*
 * Implements the SQL function DATE_TRUNC2, which takes a unit name, a date and an optional
 * first-day-of-week name, and returns a new CalendarDate cut down to the start of that unit.
 * evaluate rejects a missing unit, returns null for a null date, resolves the week start, looks
 * the lowercased unit up in unitMap, then switches on the resulting DatePart to build the result.
 */
package BrareBex;

import java.sql.Types;
import java.util.Hashtable;

/**
 * Function to return a date truncated to a specific unit of measure.
 * <p>Usage: select date_trunc2('hour', timestampfield) from Invoice</p>
 * <p>An optional third argument names the first day of the week used when truncating to a week.</p>
 */
public class DateTruncFunction2 extends Function {

    /**
     * Maps lowercase unit names to DatePart; dayofyear, weekday and day all truncate the same way,
     * to the calendar day.
     */
    private static final Hashtable<String, DatePart> unitMap = new Hashtable<>();

    static {
        unitMap.put("millennium", DatePart.MILLENNIUM);
        unitMap.put("century", DatePart.CENTURY);
        unitMap.put("decade", DatePart.DECADE);
        unitMap.put("year", DatePart.YEAR);
        unitMap.put("quarter", DatePart.QUARTER);
        unitMap.put("month", DatePart.MONTH);
        unitMap.put("week", DatePart.WEEK);
        unitMap.put("dayofyear", DatePart.DAY);
        unitMap.put("weekday", DatePart.DAY);
        unitMap.put("day", DatePart.DAY);
        unitMap.put("hour", DatePart.HOUR);
        unitMap.put("minute", DatePart.MINUTE);
        unitMap.put("second", DatePart.SECOND);
    }

    public DateTruncFunction2() {
        super("DATE_TRUNC2", Types.TIMESTAMP, 2, 3);
    }

    @Override
    public Object evaluate(Context context, Object[] args) throws Exception {
        checkArguments(args);

        // A null or empty unit is an error, while a null date below yields a null result instead.
        if (isNull(args[0]) ||
                converter.asString(args[0], null).length() <= 0) {
            throw FunctionErrors.create("Function", FunctionErrors.localize("The date part cannot be null."), new Object[0]);
        }

        if (isNull(args[1])) {
            return null;
        }

        // 0 is Sunday, 6 is Saturday
        int firstDayOfWeek = 0;
        // A name that matches none of the seven days, compared ignoring case, leaves the Sunday
        // default.
        if (args.length > 2 && !isNull(args[2])) {
            String firstDay = converter.asString(args[2], null);
            if (TextUtil.equalsIgnoreCase(firstDay, "sunday")) {
                firstDayOfWeek = 0;
            } else if (TextUtil.equalsIgnoreCase(firstDay, "monday")) {
                firstDayOfWeek = 1;
            } else if (TextUtil.equalsIgnoreCase(firstDay, "tuesday")) {
                firstDayOfWeek = 2;
            } else if (TextUtil.equalsIgnoreCase(firstDay, "wednesday")) {
                firstDayOfWeek = 3;
            } else if (TextUtil.equalsIgnoreCase(firstDay, "thursday")) {
                firstDayOfWeek = 4;
            } else if (TextUtil.equalsIgnoreCase(firstDay, "friday")) {
                firstDayOfWeek = 5;
            } else if (TextUtil.equalsIgnoreCase(firstDay, "saturday")) {
                firstDayOfWeek = 6;
            }
        }

        CalendarDate date = converter.toDate(args[1], null);
        DatePart datePart = DatePart.NONE;
        // The unit is lowercased before lookup, so 'HOUR' and 'hour' behave alike; an unknown name
        // leaves NONE, which reaches the default branch and throws.
        String datePartString = converter.asString(args[0], null).toLowerCase();
        if (unitMap.containsKey(datePartString)) {
            datePart = unitMap.get(datePartString.toLowerCase());
        }

        int iVal;
        CalendarDate newDate = null;
        switch (datePart) {
            case MILLENNIUM:
                // Integer division drops the lower digits, so year 2024 gives 2000 here, 2000 for
                // century and 2020 for decade.
                iVal = (date.getYear() / 1000) * 1000;
                newDate = new CalendarDate(iVal, 1, 1);
                break;
            case CENTURY:
                iVal = (date.getYear() / 100) * 100;
                newDate = new CalendarDate(iVal, 1, 1);
                break;
            case DECADE:
                iVal = (date.getYear() / 10) * 10;
                newDate = new CalendarDate(iVal, 1, 1);
                break;
            case YEAR:
                newDate = new CalendarDate(date.getYear(), 1, 1);
                break;
            case QUARTER:
                // Months 1 to 3 give quarter 0, so month 8 gives (8-1)/3 = 2 and a start month of
                // 2*3+1 = 7.
                int iQuarter = (date.getMonth() - 1) / 3;
                newDate = new CalendarDate(date.getYear(), iQuarter * 3 + 1, 1);
                break;
            case MONTH:
                newDate = new CalendarDate(date.getYear(), date.getMonth(), 1);
                break;
            case WEEK:
                // we can truncate the date and subtract the days of the week
                int daysToSubtract = 0;
                // Steps back to the most recent configured week start, reading the day on the same
                // 0 (Sunday) to 6 scale as firstDayOfWeek: Wednesday (3) with a Monday start (1)
                // subtracts 2, Sunday (0) with a Monday start wraps to (0-1)+7 = 6, and a date
                // already on the start day subtracts 0.
                int currentDay = date.getDayOfWeek();
                if (currentDay > firstDayOfWeek) {
                    daysToSubtract = currentDay - firstDayOfWeek;
                } else if (currentDay < firstDayOfWeek) {
                    daysToSubtract = (currentDay - firstDayOfWeek) + 7;
                }

                newDate = new CalendarDate(date.getYear(), date.getMonth(), date.getDay());
                newDate.addDays(-daysToSubtract);
                break;
            case DAY:
                newDate = new CalendarDate(date.getYear(), date.getMonth(), date.getDay());
                break;
            case HOUR:
                // Finer units copy fields down to the chosen unit and set the rest to zero; SECOND
                // copies every field up to and including seconds.
                newDate = new CalendarDate(date.getYear(), date.getMonth(), date.getDay(), date.getHour(), 0, 0);
                break;
            case MINUTE:
                newDate = new CalendarDate(date.getYear(), date.getMonth(), date.getDay(), date.getHour(), date.getMinute(), 0);
                break;
            case SECOND:
                newDate = new CalendarDate(date.getYear(), date.getMonth(), date.getDay(), date.getHour(), date.getMinute(), date.getSecond());
                break;
            default:
                throw FunctionErrors.create("Function", FunctionErrors.localize("Invalid date-part string."), new Object[0]);
        }
        return newDate;
    }
}
