package BrareBex;

/**
 * This class represents the NEXT_MONTH function of the query language.
 * 
 */
class NextMonthFunction extends DateRangeBase
{
  public NextMonthFunction(AppContext context)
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
  public ConnectionHandle getLowerBound()
  {
    // first day of next month
    CalendarDate month = new CalendarDate();
    month.addMonths(1);
    month = new CalendarDate(month.getYear(), month.getMonth(), 1, 0, 0, 0);
    return new ConnectionHandle(ValueType.DATETIME, appContext.getDateConverter().toValue(month));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ConnectionHandle getUpperBound()
  {
    // first day of the month after next
    CalendarDate month = new CalendarDate();
    month.addMonths(2);
    month = new CalendarDate(month.getYear(), month.getMonth(), 1, 0, 0, 0);
    return new ConnectionHandle(ValueType.DATETIME, appContext.getDateConverter().toValue(month));
  }
}
