package BrareBex;

/**
 * The parts of a date that DATEADD, DATEDIFF and DATE_TRUNC work on.
 */
public enum DatePart
{
    NONE,
    MILLENNIUM,
    CENTURY,
    DECADE,
    FIRST_YEAR_OF_THE_CENTURY,
    YEAR,
    QUARTER,
    MONTH,
    WEEKDAY_OF_THE_YEAR,
    WEEKDAY_OF_THE_MONTH,
    WEEK,
    FIRST_DAY_OF_WEEK,
    DAY_OF_YEAR,
    DAY,
    WEEKDAY,
    HOUR,
    MINUTE,
    SECOND,
    MILLISECOND,
    MICROSECOND,
    NANOSECOND
}
