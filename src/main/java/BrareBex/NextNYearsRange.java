/*
 * Supplies the bounds of a NEXT_N_YEARS date range as formatted DATETIME arguments.
 */
package BrareBex;

class NextNYearsRange extends DateRangeBase {
  public NextNYearsRange(final ConverterHost adapter) {
    super(adapter);
  }

  @Override
  public String getName() {
    return "NEXT_N_YEARS";
  }

  @Override
  public FunctionArgs getStart() {
    final CalendarDate calendar = new CalendarDate();
    calendar.addYears(1);
    // Starts from a default-constructed CalendarDate, moves one year ahead and takes January 1 of
    // that year. For year Y this gives Y+1.
    final CalendarDate calendar2 = new CalendarDate(calendar.getYear(), 1, 1, 0, 0, 0);
    return new FunctionArgs(ValueType.DATETIME, context.formatDate(calendar2));
  }

  @Override
  public FunctionArgs getEnd() {
    final CalendarDate calendar = new CalendarDate();
    // With count 3 in year Y, this yields January 1 of Y+4, three whole years after the start.
    calendar.addYears(1 + this.count);
    final CalendarDate calendar2 = new CalendarDate(calendar.getYear(), 1, 1, 0, 0, 0);
    return new FunctionArgs(ValueType.DATETIME, context.formatDate(calendar2));
  }
}
