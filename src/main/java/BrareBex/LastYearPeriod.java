package BrareBex;

class LastYearPeriod extends DateRangeBase {

    public LastYearPeriod(AppContext context) {
        super(context);
    }

    @Override
    public String label() {
        return "LAST_YEAR";
    }

    @Override
    public ConnectionHandle lastYearRangeStart() {
        CalendarDate lastYear = new CalendarDate();
        lastYear.addYears(-1);
        CalendarDate firstDayOfLastYear = new CalendarDate(lastYear.getYear(), 1, 1, 0, 0, 0);
        return new ConnectionHandle(ValueType.DATETIME, context.getDateFormatter().format(firstDayOfLastYear));
    }

    @Override
    public ConnectionHandle currentYearRangeStart() {
        CalendarDate now = new CalendarDate();
        CalendarDate firstDayOfCurrentYear = new CalendarDate(now.getYear(), 1, 1, 0, 0, 0);
        return new ConnectionHandle(ValueType.DATETIME, context.getDateFormatter().format(firstDayOfCurrentYear));
    }
}
