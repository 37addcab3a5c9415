/*
 * Evaluates DATE_TRUNC: evaluate converts the first argument to a CalendarDate, maps the optional
 * second argument through PART_ALIASES to a DatePart, and truncate builds a new CalendarDate that
 * keeps the fields down to that part and zeroes the time below it. The week parts also move the
 * day back. A null first argument yields null, and an unknown part name maps to NONE, which
 * truncate rejects with an "Invalid date-part string." error.
 */
package BrareBex;

import java.util.Hashtable;

/**
 * DATE_TRUNC: truncates a timestamp to the date part named by the optional second
 *  argument (default "DD").
 */
public class DateTruncFunction extends Function
{
  /**
   * Keys match exactly, case included, so "DD" is found but "dd" is not; several aliases share a
   * part, e.g. "YYYY", "YY" and "Y" all truncate to the year. No alias maps to WEEK, SECOND or
   * MILLISECOND, so evaluate never reaches those cases.
   */
  private static final Hashtable< String, DatePart > PART_ALIASES =
    new Hashtable< String, DatePart >();
  static
  {
    PART_ALIASES.put( "CC",       DatePart.FIRST_YEAR_OF_THE_CENTURY );
    PART_ALIASES.put( "SCC",      DatePart.FIRST_YEAR_OF_THE_CENTURY );
    PART_ALIASES.put( "SYYYY",    DatePart.YEAR );
    PART_ALIASES.put( "YYYY",     DatePart.YEAR );
    PART_ALIASES.put( "YEAR",     DatePart.YEAR );
    PART_ALIASES.put( "SYEAR",    DatePart.YEAR );
    PART_ALIASES.put( "YYY",      DatePart.YEAR );
    PART_ALIASES.put( "YY",       DatePart.YEAR );
    PART_ALIASES.put( "Y",        DatePart.YEAR );
    PART_ALIASES.put( "Q",        DatePart.QUARTER );
    PART_ALIASES.put( "MONTH",    DatePart.MONTH );
    PART_ALIASES.put( "MON",      DatePart.MONTH );
    PART_ALIASES.put( "MM",       DatePart.MONTH );
    PART_ALIASES.put( "RM",       DatePart.MONTH );
    PART_ALIASES.put( "WW",       DatePart.WEEKDAY_OF_THE_YEAR );
    PART_ALIASES.put( "W",        DatePart.WEEKDAY_OF_THE_MONTH );
    PART_ALIASES.put( "DDD",      DatePart.DAY );
    PART_ALIASES.put( "DD",       DatePart.DAY );
    PART_ALIASES.put( "J",        DatePart.DAY );
    PART_ALIASES.put( "DAY",      DatePart.FIRST_DAY_OF_WEEK );
    PART_ALIASES.put( "DY",       DatePart.FIRST_DAY_OF_WEEK );
    PART_ALIASES.put( "D",        DatePart.FIRST_DAY_OF_WEEK );
    PART_ALIASES.put( "HH",       DatePart.HOUR );
    PART_ALIASES.put( "HH12",     DatePart.HOUR );
    PART_ALIASES.put( "HH24",     DatePart.HOUR );
    PART_ALIASES.put( "MI",       DatePart.MINUTE );
  } // static


  public DateTruncFunction()
  {
    super( "DATE_TRUNC", 93, 1, 2 );
  } // constructor


  @Override
  public Object evaluate( final Context context, final Object[] argDb )
    throws Exception
  {
    checkArguments( argDb );

    final Object date = argDb[ 0 ];
    // A null date returns before any part lookup, so a bad part name goes unreported in that case.
    if ( isNull( date ) )
      return null;

    final CalendarDate dateTime = toDate( context, date, null );
    final Object zone;
    String truncField;
    // zone is null on both branches and only truncField differs; with one argument it defaults to
    // "DD", truncation to the day.
    if ( argDb.length > 1 )
    {
      zone = null;
      truncField = converter.asString( argDb[ 1 ], (String)null );
    } // if
    else
    {
      zone = null;
      truncField = "DD";
    } // else

    final DatePart truncPart;
    if ( PART_ALIASES.containsKey( truncField ) )
      truncPart = PART_ALIASES.get( truncField );
    else
      truncPart = DatePart.NONE;

    return truncate( dateTime, truncPart );
  } // evaluate


  public static CalendarDate truncate( final CalendarDate dateTime,
    final DatePart truncPart
    )
    throws Exception
  {
    switch ( truncPart )
    {
      case FIRST_YEAR_OF_THE_CENTURY:
      {
        final int year = dateTime.getYear();
        // Years above 99 go to the first year of their century: 1987 gives 1901 and 2000 gives
        // 2001; years up to 99 are kept as they are.
        final int firstYearOfCentury = ( year > 99 ) ? ( ( year / 100 ) * 100 ) + 1 : year;
        return new CalendarDate( firstYearOfCentury, 1, 1, 0, 0, 0 );
      } // case

      case YEAR:
        return new CalendarDate( dateTime.getYear(), 1, 1, 0, 0, 0 );

      case QUARTER:
      {
        final int month = dateTime.getMonth();
        // Steps back to the quarter's first month: August (8) gives 8 - (7 % 3) = 7, July, and
        // March gives 3 - 2 = 1.
        final int firstMonthOfQuarter = month - ( ( month - 1 ) % 3 );
        return new CalendarDate( dateTime.getYear(), firstMonthOfQuarter, 1, 0, 0, 0 );
      } // case

      case MONTH:
        return new CalendarDate( dateTime.getYear(), dateTime.getMonth(), 1, 0, 0, 0 );

      case WEEKDAY_OF_THE_YEAR:
      {
        // Shifts a clone by January 1's day-of-week minus this date's, e.g. 3 and 5 move it back
        // two days, then drops the time.
        final CalendarDate scratch = (CalendarDate)dateTime.clone();
        final int start = new CalendarDate( scratch.getYear(), 1, 1, 0, 0, 0 ).getDayOfWeek();
        scratch.addDays( start - scratch.getDayOfWeek() );
        return new CalendarDate( scratch.getYear(), scratch.getMonth(), scratch.getDay(), 0, 0, 0 );
      } // case

      case WEEKDAY_OF_THE_MONTH:
      {
        final CalendarDate scratch = (CalendarDate)dateTime.clone();
        // Same shift as the yearly case, measured from the first day of the month.
        final int start = new CalendarDate( scratch.getYear(), scratch.getMonth(), 1, 0, 0, 0 ).getDayOfWeek();
        scratch.addDays( start - scratch.getDayOfWeek() );        
        return new CalendarDate( scratch.getYear(), scratch.getMonth(), scratch.getDay(), 0, 0, 0 );
      } // case

      case DAY:
        return new CalendarDate( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), 0, 0, 0 );

      case WEEK:
      case FIRST_DAY_OF_WEEK:
      {
        final CalendarDate scratch = (CalendarDate)dateTime.clone();
        // Moves back getDayOfWeek() days, e.g. four days for a value of 4, then drops the time.
        scratch.addDays( -scratch.getDayOfWeek() );
        return new CalendarDate( scratch.getYear(), scratch.getMonth(), scratch.getDay(), 0, 0, 0 );
      } // case

      case HOUR:
        return new CalendarDate( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
          dateTime.getHour(), 0, 0 );

      case MINUTE:
        return new CalendarDate( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
          dateTime.getHour(), dateTime.getMinute(), 0 );

      case SECOND:
        return new CalendarDate( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
          dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond() );

      case MILLISECOND:
        return new CalendarDate( dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
          dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(),
          dateTime.getMillisecond() );


      // Reached for NONE, which any unknown alias yields, and for any DatePart without a case
      // above.
      default:
        throw FunctionErrors.create( "Function",
          FunctionErrors.localize( "Invalid date-part string." ),
          new Object[ 0 ]
          );
    } // switch

  } // truncate

} // class DateTruncFunction

// ----- End of File -----
