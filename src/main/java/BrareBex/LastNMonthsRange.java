/*
 * Supplies the LAST_N_MONTHS date range, from midnight on day 1 of the month count months back to
 * midnight on day 1 of the current month, both formatted by the context.
 */
package BrareBex;

class LastNMonthsRange extends DateRangeBase {

  public LastNMonthsRange(ConverterHost ctx) {
    super(ctx);
  }

  @Override
  public String getName() {
    return "LAST_N_MONTHS";
  }

  @Override
  public FunctionArgs getStart() {
    CalendarDate dt = new CalendarDate();
    // With count 3 in month 5 this lands in month 2, and the start becomes day 1 of month 2 at
    // 00:00.
    dt.addMonths(-1 * count);

    CalendarDate retval = new CalendarDate(dt.getYear(), dt.getMonth(), 1, 0, 0, 0);
    return new FunctionArgs(ValueType.DATETIME, context.formatDate(retval));
  }

  @Override
  public FunctionArgs getEnd() {
    CalendarDate dt = new CalendarDate();
    // The end is the start of the current month, so any later moment in the current month falls
    // after it.
    CalendarDate retval = new CalendarDate(dt.getYear(), dt.getMonth(), 1, 0, 0, 0);
    return new FunctionArgs(ValueType.DATETIME, context.formatDate(retval));
  }
}
