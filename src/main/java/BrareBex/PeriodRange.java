/*
 * Supplies a date range named NEXT_90_DAYS. It starts at the current day and ends ninety days
 * later, with both dates cut to day precision and formatted through the host context.
 */
package BrareBex;

class PeriodRange extends DateRangeBase {
    public PeriodRange(ConverterHost ctx) {
        super(ctx);
    }

    @Override
    public String getName() {
        return "NEXT_90_DAYS";
    }

    @Override
    public FunctionArgs getStart() {
        CalendarDate now = new CalendarDate();
        CalendarDate today = new CalendarDate(now.getYear(), now.getMonth(), now.getDay(), 0, 0, 0);
        return new FunctionArgs(ValueType.DATETIME, context.formatDate(today));
    }

    @Override
    public FunctionArgs getEnd() {
        CalendarDate cal = new CalendarDate();
        cal.addDays(90);
        // The date is rebuilt from year, month and day only, so a call at 15:30 gives an end at
        // 00:00 ninety days on.
        CalendarDate d = new CalendarDate(cal.getYear(), cal.getMonth(), cal.getDay(), 0, 0, 0);
        return new FunctionArgs(ValueType.DATETIME, context.formatDate(d));
    }
}
