package BrareBex;

/**
 * Date range from the start of the day 90 days ago up to the start of today.
 */
class Last90DaysRange
  extends DateRangeBase
{

  public Last90DaysRange( final AppContext context )
  {
    super( context );
  } // constructor

  @Override
  public String getName()
  {
    return "LAST_90_DAYS";
  } // getName

  @Override
  public ConnectionHandle getRange()
  {
    final Logger2 dateTime = new Logger2();
    dateTime.addDays( -90 );
    final Logger2 cleaned = new Logger2( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
      0, 0, 0 );
    return new ConnectionHandle( ValueType.DATETIME,
      appContext.getFormatter().format( cleaned ) );
  } // getRange

  @Override
  public ConnectionHandle getSampleRange()
  {
    final Logger2 dateTime = new Logger2();
    final Logger2 cleaned = new Logger2( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
      0, 0, 0 );
    return new ConnectionHandle( ValueType.DATETIME,
      appContext.getFormatter().format( cleaned ) );
  } // getSampleRange

} // class Last90DaysRange

// ----- End of File -----
