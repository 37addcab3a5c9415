/*
 * Supplies the LAST_MONTH date range as two datetime arguments, each formatted through the
 * context: the start is midnight on the first of the previous month and the end is midnight on the
 * first of the current month.
 */
package BrareBex;

/**
 * Provides the last month date range.
 */
class LastMonthFunction2 extends DateRangeBase {

    public LastMonthFunction2(ConverterHost appCtx) {
        super(appCtx);
    }

    @Override
    public String getName() {
        return "LAST_MONTH";
    }

    @Override
    public FunctionArgs getStart() {
        CalendarDate today = new CalendarDate();
        // addMonths runs before the year and month are read, so both come from the shifted date.
        today.addMonths(-1); //last month
        CalendarDate startOfMonth = new CalendarDate(today.getYear(), today.getMonth(), 1, 0, 0, 0);
        return new FunctionArgs(ValueType.DATETIME, context.formatDate(startOfMonth));
    }

    @Override
    public FunctionArgs getEnd() {
        CalendarDate today = new CalendarDate();
        CalendarDate startOfMonth = new CalendarDate(today.getYear(), today.getMonth(), 1, 0, 0, 0);
        return new FunctionArgs(ValueType.DATETIME, context.formatDate(startOfMonth));
    }

}
