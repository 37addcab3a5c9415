package BrareBex;

/**
 * Date range from the first day of the current month up to the first day of the next month.
 */
class ThisMonthRange
  extends DateRangeBase
{

  public ThisMonthRange( final ConverterHost context )
  {
    super( context );
  } // constructor

  @Override
  public String getName()
  {
    return "THIS_MONTH";
  } // getName

  @Override
  public FunctionArgs getStart()
  {
    final CalendarDate dateTime = new CalendarDate();
    final CalendarDate cleaned = new CalendarDate( dateTime.getYear(), dateTime.getMonth(), 1,
      0, 0, 0 );
    return new FunctionArgs( ValueType.DATETIME,
      context.formatDate( cleaned ) );
  } // getRange

  @Override
  public FunctionArgs getEnd()
  {
    final CalendarDate dateTime = new CalendarDate();
    dateTime.addMonths( 1 );
    final CalendarDate cleaned = new CalendarDate( dateTime.getYear(), dateTime.getMonth(), 1,
      0, 0, 0 );
    return new FunctionArgs( ValueType.DATETIME,
      context.formatDate( cleaned ) );
  } // getSampleRange

} // class ThisMonthRange

// ----- End of File -----
