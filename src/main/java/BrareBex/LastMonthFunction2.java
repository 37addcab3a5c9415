package BrareBex;

/**
 * Provides the last month date range.
 */
class LastMonthFunction2 extends DateRangeBase {

    public LastMonthFunction2(AppContext appCtx) {
        super(appCtx);
    }

    @Override
    public String getName() {
        return "LAST_MONTH";
    }

    @Override
    public ConnectionHandle evaluateLastMonth() {
        CalendarDate today = new CalendarDate();
        today.addMonths(-1); //last month
        CalendarDate startOfMonth = new CalendarDate(today.getYear(), today.getMonth(), 1, 0, 0, 0);
        return new ConnectionHandle(ValueType.DATETIME, Converter.current().toDate(startOfMonth));
    }

    @Override
    public ConnectionHandle evaluateThisMonth() {
        CalendarDate today = new CalendarDate();
        CalendarDate startOfMonth = new CalendarDate(today.getYear(), today.getMonth(), 1, 0, 0, 0);
        return new ConnectionHandle(ValueType.DATETIME, Converter.current().toDate(startOfMonth));
    }

}
