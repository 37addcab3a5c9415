package BrareBex;

/**
 * This class represents the NEXT_MONTH function of the query language.
 * 
 */
class NextMonthFunction extends DateRangeBase
{
  public NextMonthFunction(ConverterHost context)
  {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getName()
  {
    return "NEXT_MONTH";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public FunctionArgs getStart()
  {
    // first day of next month
    CalendarDate month = new CalendarDate();
    month.addMonths(1);
    month = new CalendarDate(month.getYear(), month.getMonth(), 1, 0, 0, 0);
    return new FunctionArgs(ValueType.DATETIME, context.formatDate(month));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public FunctionArgs getEnd()
  {
    // first day of the month after next
    CalendarDate month = new CalendarDate();
    month.addMonths(2);
    month = new CalendarDate(month.getYear(), month.getMonth(), 1, 0, 0, 0);
    return new FunctionArgs(ValueType.DATETIME, context.formatDate(month));
  }
}
