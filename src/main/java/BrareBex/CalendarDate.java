package BrareBex;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A point in time, read from and written as text.
 */
public class CalendarDate
{
    // tried in order; the first that reads the whole text wins
    private static final String[] FORMATS = { "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "yyyyMMdd" };

    private final Date date;
    private final TimeZone zone;

    public CalendarDate(Date date, TimeZone zone)
    {
        this.date = date;
        this.zone = zone;
    }

    public static CalendarDate now()
    {
        return new CalendarDate(new Date(), TimeZone.getDefault());
    }

    public static CalendarDate parse(String text) throws OAuthException
    {
        return parse(text, false, true);
    }

    /**
     * Reads a date/time in one of the usual ISO, SQL or US forms. Without a zone in the text, it is read in UTC
     * when utc is set, else in the local zone. A text that can't be read is an error when strict is set, else null.
     */
    public static CalendarDate parse(String text, boolean utc, boolean strict) throws OAuthException
    {
        TimeZone zone = utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        String value = text == null ? "" : text.trim();
        for (String pattern : FORMATS)
        {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            format.setTimeZone(zone);
            ParsePosition pos = new ParsePosition(0);
            Date d = format.parse(value, pos);
            if (d != null && pos.getIndex() == value.length())
            {
                return new CalendarDate(d, zone);
            }
        }
        if (strict)
        {
            throw ExceptionFactory.create("Could not parse the date '{0}'.", text);
        }
        return null;
    }

    public String format(String pattern)
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        return format.format(date);
    }

    // ----- added for area adp (back2) -----

    /** Moves the point in time by whole days (calendar days in its zone). */
    public void addDays(int days)
    {
        java.util.Calendar calendar = java.util.Calendar.getInstance(zone);
        calendar.setTime(date);
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        date.setTime(calendar.getTimeInMillis());
    }

    /** The point in time in milliseconds since 1970-01-01 UTC. */
    public long getTime()
    {
        return date.getTime();
    }

    // ----- added for area functions -----

    // 1 when the value is a date without a time of day (see setTime)
    private int kind;

    /** Now, in the local zone. */
    public CalendarDate()
    {
        this(new Date(), TimeZone.getDefault());
    }

    /** The instant of the given milliseconds since 1970, in the local zone. */
    public CalendarDate(long millis)
    {
        this(new Date(millis), TimeZone.getDefault());
    }

    public CalendarDate(int year, int month, int day)
    {
        this(year, month, day, 0, 0, 0, 0);
    }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second)
    {
        this(year, month, day, hour, minute, second, 0);
    }

    /** A local date and time; month is 1 to 12. */
    public CalendarDate(int year, int month, int day, int hour, int minute, int second, int millisecond)
    {
        this(java.sql.Timestamp.valueOf(java.time.LocalDateTime.of(year, month, day, hour, minute, second,
            millisecond * 1000000)), TimeZone.getDefault());
    }

    /** Today at midnight, in the local zone. */
    public static CalendarDate today()
    {
        CalendarDate now = now();
        return new CalendarDate(now.getYear(), now.getMonth(), now.getDay());
    }

    public static CalendarDate fromMillis(long millis, boolean utc)
    {
        return new CalendarDate(new Date(millis), utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
    }

    /** Reads the text with the given SimpleDateFormat pattern; all the text must match. */
    public static CalendarDate parse(String text, String pattern) throws OAuthException
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        String value = text == null ? "" : text.trim();
        Date d = format.parse(value, pos);
        if (d == null || pos.getIndex() != value.length())
        {
            throw ExceptionFactory.create("Could not parse the date '{0}' with the format '{1}'.", text, pattern);
        }
        return new CalendarDate(d, TimeZone.getDefault());
    }

    private java.util.Calendar fields()
    {
        java.util.Calendar c = java.util.Calendar.getInstance(zone == null ? TimeZone.getDefault() : zone);
        c.setTime(date);
        return c;
    }

    private void add(int field, int amount)
    {
        java.util.Calendar c = fields();
        c.add(field, amount);
        date.setTime(c.getTimeInMillis());
    }

    public void addYears(int n) { add(java.util.Calendar.YEAR, n); }
    public void addMonths(int n) { add(java.util.Calendar.MONTH, n); }
    public void addHours(int n) { add(java.util.Calendar.HOUR_OF_DAY, n); }
    public void addMinutes(int n) { add(java.util.Calendar.MINUTE, n); }
    public void addSeconds(int n) { add(java.util.Calendar.SECOND, n); }
    public void addMilliseconds(int n) { add(java.util.Calendar.MILLISECOND, n); }

    public int getYear() { return fields().get(java.util.Calendar.YEAR); }
    /** 1 to 12. */
    public int getMonth() { return fields().get(java.util.Calendar.MONTH) + 1; }
    public int getDay() { return fields().get(java.util.Calendar.DAY_OF_MONTH); }
    public int getDayOfMonth() { return getDay(); }
    public int getDayOfYear() { return fields().get(java.util.Calendar.DAY_OF_YEAR); }
    /** 0 for Sunday to 6 for Saturday. */
    public int getDayOfWeek() { return fields().get(java.util.Calendar.DAY_OF_WEEK) - 1; }
    public int getWeek() { return fields().get(java.util.Calendar.WEEK_OF_YEAR); }
    public int getHour() { return fields().get(java.util.Calendar.HOUR_OF_DAY); }
    public int getMinute() { return fields().get(java.util.Calendar.MINUTE); }
    public int getSecond() { return fields().get(java.util.Calendar.SECOND); }
    public int getMillisecond() { return fields().get(java.util.Calendar.MILLISECOND); }
    public int getNanos() { return getMillisecond() * 1000000; }
    public int daysInMonth() { return fields().getActualMaximum(java.util.Calendar.DAY_OF_MONTH); }

    /** Marks the value as a date without a time of day (1) or as a date and time (0); it changes toString. */
    public void setTime(int kind)
    {
        this.kind = kind;
    }

    /**
     * This date less the other one, in whole units: 0 days, 1 hours, 2 minutes, 3 seconds, 4 milliseconds, 5 weeks,
     * 6 months, 7 quarters, 8 years.
     */
    public long diff(CalendarDate other, int unit)
    {
        java.time.LocalDateTime from = other.toLocal();
        java.time.LocalDateTime to = toLocal();
        switch (unit)
        {
            case 0: return java.time.temporal.ChronoUnit.DAYS.between(from, to);
            case 1: return java.time.temporal.ChronoUnit.HOURS.between(from, to);
            case 2: return java.time.temporal.ChronoUnit.MINUTES.between(from, to);
            case 3: return java.time.temporal.ChronoUnit.SECONDS.between(from, to);
            case 4: return java.time.temporal.ChronoUnit.MILLIS.between(from, to);
            case 5: return java.time.temporal.ChronoUnit.WEEKS.between(from, to);
            case 6: return java.time.temporal.ChronoUnit.MONTHS.between(from, to);
            case 7: return java.time.temporal.ChronoUnit.MONTHS.between(from, to) / 3;
            case 8: return java.time.temporal.ChronoUnit.YEARS.between(from, to);
            default: throw new IllegalArgumentException("Unknown date unit " + unit + ".");
        }
    }

    private java.time.LocalDateTime toLocal()
    {
        return java.time.LocalDateTime.ofInstant(date.toInstant(), (zone == null ? TimeZone.getDefault() : zone).toZoneId());
    }

    public java.sql.Timestamp toTimestamp()
    {
        return new java.sql.Timestamp(date.getTime());
    }

    @Override
    public Object clone()
    {
        CalendarDate copy = new CalendarDate(new Date(date.getTime()), zone);
        copy.kind = kind;
        return copy;
    }

    /** "yyyy-MM-dd" for a date, else "yyyy-MM-dd HH:mm:ss" with ".SSS" when there are milliseconds. */
    @Override
    public String toString()
    {
        if (kind == 1)
        {
            return format("yyyy-MM-dd");
        }
        return format(getMillisecond() == 0 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm:ss.SSS");
    }

    // ----- added for area metadata (MaxColumnCursor) -----
    /** The instant of a date (a java.sql.Timestamp, ...), in the local zone. */
    public CalendarDate(Date date)
    {
        this(date, TimeZone.getDefault());
    }

    /** Orders the instants: negative when this one is earlier. */
    public int compareTo(CalendarDate other)
    {
        return Long.compare(getTime(), other.getTime());
    }

    /** The current date and time in the default zone (as Calendar.getInstance()). */
    public static CalendarDate getInstance()
    {
        return now();
    }
}
