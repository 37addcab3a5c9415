package BrareBex;

class NextNYearsRange extends DateRangeBase {
  public NextNYearsRange(final AppContext adapter) {
    super(adapter);
  }

  @Override
  public String getName() {
    return "NEXT_N_YEARS";
  }

  @Override
  public ConnectionHandle getStart() {
    final CalendarDate calendar = new CalendarDate();
    calendar.addYears(1);
    final CalendarDate calendar2 = new CalendarDate(calendar.getYear(), 1, 1, 0, 0, 0);
    return new ConnectionHandle(ValueType.DATETIME, context.getDateFormatter().format(calendar2));
  }

  @Override
  public ConnectionHandle getEnd() {
    final CalendarDate calendar = new CalendarDate();
    calendar.addYears(1 + this.count);
    final CalendarDate calendar2 = new CalendarDate(calendar.getYear(), 1, 1, 0, 0, 0);
    return new ConnectionHandle(ValueType.DATETIME, context.getDateFormatter().format(calendar2));
  }
}
