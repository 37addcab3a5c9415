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
}
