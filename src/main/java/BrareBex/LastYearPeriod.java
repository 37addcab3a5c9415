/*
 * Gives the previous calendar year as a range: the start is midnight on the first of January of
 * last year, the end is midnight on the first of January of this year, and the host formats both.
 */
package BrareBex;

class LastYearPeriod extends DateRangeBase {

    public LastYearPeriod(ConverterHost context) {
        super(context);
    }

    @Override
    public String getName() {
        return "LAST_YEAR";
    }

    @Override
    public FunctionArgs getStart() {
        CalendarDate lastYear = new CalendarDate();
        lastYear.addYears(-1);
        CalendarDate firstDayOfLastYear = new CalendarDate(lastYear.getYear(), 1, 1, 0, 0, 0);
        return new FunctionArgs(ValueType.DATETIME, context.formatDate(firstDayOfLastYear));
    }

    @Override
    public FunctionArgs getEnd() {
        // Each method reads the clock on its own, so calls made on either side of a year change
        // see different years.
        CalendarDate now = new CalendarDate();
        CalendarDate firstDayOfCurrentYear = new CalendarDate(now.getYear(), 1, 1, 0, 0, 0);
        return new FunctionArgs(ValueType.DATETIME, context.formatDate(firstDayOfCurrentYear));
    }
}
