/*
 * Supplies the NEXT_YEAR range: from midnight on January 1 of next year to midnight on January 1
 * of the year after. Both dates are formatted by the inherited context.
 */
package BrareBex;

class NextYearRange extends DateRangeBase {

  public NextYearRange(ConverterHost userOptions) {
    super(userOptions);
  }
  @Override
  public String getName() { return "NEXT_YEAR"; }

  @Override
  public FunctionArgs getStart() {
    CalendarDate today = new CalendarDate();
    today.addYears(1);
    CalendarDate date = new CalendarDate(today.getYear(), 1, 1, 0, 0, 0);
    return new FunctionArgs(ValueType.DATETIME, context.formatDate(date));
  }

  @Override
  public FunctionArgs getEnd() {
    CalendarDate today = new CalendarDate();
    today.addYears(2);
    CalendarDate date = new CalendarDate(today.getYear(), 1, 1, 0, 0, 0);
    return new FunctionArgs(ValueType.DATETIME, context.formatDate(date));
  }
}
