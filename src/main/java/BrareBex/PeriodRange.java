package BrareBex;

class PeriodRange extends DateRangeBase {
    public PeriodRange(AppContext ctx) {
        super(ctx);
    }

    @Override
    public String getPeriodName() {
        return "NEXT_90_DAYS";
    }

    @Override
    public ConnectionHandle getToday() {
        CalendarDate now = new CalendarDate();
        CalendarDate today = new CalendarDate(now.getYear(), now.getMonth(), now.getDay(), 0, 0, 0);
        return new ConnectionHandle(ValueType.DATETIME, ((ConverterHost) context).getDateConverter().format(today));
    }

    @Override
    public ConnectionHandle getNext90Days() {
        CalendarDate cal = new CalendarDate();
        cal.addDays(90);
        CalendarDate d = new CalendarDate(cal.getYear(), cal.getMonth(), cal.getDay(), 0, 0, 0);
        return new ConnectionHandle(ValueType.DATETIME, context.getDateConverter().format(d));
    }
}
