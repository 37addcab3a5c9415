package BrareBex;

/**
 * Date range from the start of the day 90 days ago up to the start of today.
 */
class Last90DaysRange
  extends DateRangeBase
{

  public Last90DaysRange( final ConverterHost context )
  {
    super( context );
  } // constructor

  @Override
  public String getName()
  {
    return "LAST_90_DAYS";
  } // getName

  @Override
  public FunctionArgs getStart()
  {
    final CalendarDate dateTime = new CalendarDate();
    dateTime.addDays( -90 );
    final CalendarDate cleaned = new CalendarDate( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
      0, 0, 0 );
    return new FunctionArgs( ValueType.DATETIME,
      context.formatDate( cleaned ) );
  } // getRange

  @Override
  public FunctionArgs getEnd()
  {
    final CalendarDate dateTime = new CalendarDate();
    final CalendarDate cleaned = new CalendarDate( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
      0, 0, 0 );
    return new FunctionArgs( ValueType.DATETIME,
      context.formatDate( cleaned ) );
  } // getSampleRange

} // class Last90DaysRange

// ----- End of File -----
