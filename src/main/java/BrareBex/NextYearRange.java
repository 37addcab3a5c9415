package BrareBex;

class NextYearRange extends DateRangeBase {

  public NextYearRange(AppContext userOptions) {
    super(userOptions);
  }
  @Override
  public String getName() { return "NEXT_YEAR"; }

  @Override
  public ConnectionHandle firstDateOfNextYear() {
    CalendarDate today = new CalendarDate();
    today.addYears(1);
    CalendarDate date = new CalendarDate(today.getYear(), 1, 1, 0, 0, 0);
    return new ConnectionHandle(ValueType.DATETIME, appContext.getFormatter().format(date));
  }

  @Override
  public ConnectionHandle firstDateOfYearAfterNext() {
    CalendarDate today = new CalendarDate();
    today.addYears(2);
    CalendarDate date = new CalendarDate(today.getYear(), 1, 1, 0, 0, 0);
    return new ConnectionHandle(ValueType.DATETIME, appContext.getFormatter().format(date));
  }
}
