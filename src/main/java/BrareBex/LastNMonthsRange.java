package BrareBex;

class LastNMonthsRange extends DateRangeBase {

  public LastNMonthsRange(AppContext ctx) {
    super(ctx);
  }

  @Override
  public String getName() {
    return "LAST_N_MONTHS";
  }

  @Override
  public ConnectionHandle getStart() {
    CalendarDate dt = new CalendarDate();
    dt.addMonths(-1 * count);

    CalendarDate retval = new CalendarDate(dt.getYear(), dt.getMonth(), 1, 0, 0, 0);
    return new ConnectionHandle(ValueType.DATETIME, context.getDateFormatter().format(retval));
  }

  @Override
  public ConnectionHandle getEnd() {
    CalendarDate dt = new CalendarDate();
    CalendarDate retval = new CalendarDate(dt.getYear(), dt.getMonth(), 1, 0, 0, 0);
    return new ConnectionHandle(ValueType.DATETIME, context.getDateFormatter().format(retval));
  }
}
