package BrareBex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The date formats that DateValue tries: those that read a value lately (the latest first), the usual patterns,
 * and the locale's own date formats.
 */
public class DateFormatCache
{
    private static final String[] PATTERNS = { "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
        "MM/dd/yyyy", "MM/dd/yyyy HH:mm:ss", "dd-MMM-yyyy", "yyyyMMdd" };

    static class Entry
    {
        final DateFormat format;
        Entry next;

        Entry(DateFormat format, Entry next)
        {
            this.format = format;
            this.next = next;
        }
    }

    private Entry head;

    public synchronized Entry first()
    {
        return head;
    }

    /** The remembered format of the given pattern, or null. */
    public synchronized DateFormat findFormat(String pattern)
    {
        for (Entry e = head; e != null; e = e.next)
        {
            if (e.format instanceof SimpleDateFormat && ((SimpleDateFormat) e.format).toPattern().equals(pattern))
            {
                return e.format;
            }
        }
        return null;
    }

    /** Puts a copy of the format first, so that the next values are tried with it first. */
    public synchronized void rememberFormat(DateFormat format)
    {
        DateFormat copy = (DateFormat) format.clone();
        Entry previous = null;
        for (Entry e = head; e != null; previous = e, e = e.next)
        {
            if (e.format.equals(copy))
            {
                if (previous == null)
                {
                    return;
                }
                previous.next = e.next;
                break;
            }
        }
        head = new Entry(copy, head);
    }

    public String[] getPatterns()
    {
        return PATTERNS.clone();
    }

    /** The locale's date and date-time formats, strict. */
    public ArrayList getFormats(Locale locale)
    {
        ArrayList formats = new ArrayList();
        int[] styles = { DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL };
        for (int style : styles)
        {
            formats.add(DateFormat.getDateInstance(style, locale));
            formats.add(DateFormat.getDateTimeInstance(style, style, locale));
        }
        for (Object f : formats)
        {
            ((DateFormat) f).setLenient(false);
        }
        return formats;
    }
}
