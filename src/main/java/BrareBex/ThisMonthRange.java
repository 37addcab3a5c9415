package BrareBex;

/**
 * Date range from the first day of the current month up to the first day of the next month.
 */
class ThisMonthRange
  extends DateRangeBase
{

  public ThisMonthRange( final AppContext context )
  {
    super( context );
  } // constructor

  @Override
  public String getName()
  {
    return "THIS_MONTH";
  } // getName

  @Override
  public ConnectionHandle getRange()
  {
    final Logger2 dateTime = new Logger2();
    final Logger2 cleaned = new Logger2( dateTime.getYear(), dateTime.getMonth(), 1,
      0, 0, 0 );
    return new ConnectionHandle( ValueType.DATETIME,
      appContext.getFormatter().format( cleaned ) );
  } // getRange

  @Override
  public ConnectionHandle getSampleRange()
  {
    final Logger2 dateTime = new Logger2();
    dateTime.addMonths( 1 );
    final Logger2 cleaned = new Logger2( dateTime.getYear(), dateTime.getMonth(), 1,
      0, 0, 0 );
    return new ConnectionHandle( ValueType.DATETIME,
      appContext.getFormatter().format( cleaned ) );
  } // getSampleRange

} // class ThisMonthRange

// ----- End of File -----
