package BrareBex;

import java.util.TimeZone;

/**
 * A date or time template of a session: the formats texts are read with (the provider's PreferredDateFormats, which
 * may use the .NET letters fff and zzz), the format values are written with, and whether a time of day read for a
 * timestamp goes with the current date (dependent) or stands alone on the base date 1900-01-01.
 */
public class CalendarHolder
{
    private final String[] formats;
    private String format;
    private boolean dependentTime = true;

    public CalendarHolder(String[] formats)
    {
        this.formats = formats == null ? new String[0] : formats;
    }

    /** A template of its own with the same settings, so that one column's changes stay with it. */
    public CalendarHolder copy()
    {
        CalendarHolder copy = new CalendarHolder(formats);
        copy.format = format;
        copy.dependentTime = dependentTime;
        return copy;
    }

    /** The format values are written with; null writes a date in its own text. */
    public void setFormat(String format)
    {
        this.format = format;
    }

    public void setDependentTime(boolean dependentTime)
    {
        this.dependentTime = dependentTime;
    }

    public boolean isDependentTime()
    {
        return dependentTime;
    }

    /**
     * The date in the text, read with the first of the formats that reads all of it, else in one of the usual forms
     * (in UTC when utc is set and the text has no zone); null when nothing reads it.
     */
    public CalendarDate parse(String text, boolean utc) throws OAuthException
    {
        for (String f : formats)
        {
            java.text.SimpleDateFormat reader = new java.text.SimpleDateFormat(toPattern(f));
            reader.setLenient(false);
            reader.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            java.util.Date d = reader.parse(text.trim(), pos);
            if (d != null && pos.getIndex() == text.trim().length())
            {
                return new CalendarDate(d, reader.getTimeZone());
            }
        }
        return CalendarDate.parse(text, utc, false);
    }

    /** The value written with the format (a date in its own text when there is none); null stays null. */
    public String format(Object value)
    {
        if (value instanceof CalendarDate)
        {
            return format == null ? value.toString() : ((CalendarDate) value).format(toPattern(format));
        }
        if (value instanceof TimeValue)
        {
            return ((TimeValue) value).format(format == null ? "HH:mm:ss" : toPattern(format));
        }
        return value == null ? null : value.toString();
    }

    // the .NET letters of the provider's formats as SimpleDateFormat letters
    private static String toPattern(String format)
    {
        return format.replace("fff", "SSS").replace("zzz", "XXX");
    }
}
