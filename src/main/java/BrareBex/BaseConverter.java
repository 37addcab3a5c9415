package BrareBex;

/**
 * Converts the values of a column to the type a caller asks for, with the session's date and time templates.
 */
public abstract class BaseConverter
{
    protected ColumnDefinition column;
    protected ValueReader valueConverter;
    protected CalendarHolder formatter;
    private boolean useRSBTime;

    public abstract Object convert(Object inObj, int outType, int outLen) throws OAuthException;

    /** Date-times without a zone are read in UTC (the engine's own time) rather than in the local zone. */
    public void setUseRSBTime(boolean useRSBTime)
    {
        this.useRSBTime = useRSBTime;
    }

    protected void init(ColumnDefinition col, CalendarHolder dateTemplate, CalendarHolder timeTemplate)
    {
        this.column = col;
        this.formatter = dateTemplate;
        this.valueConverter = new ValueReader(dateTemplate, timeTemplate, useRSBTime);
    }

    /** The template dates are read with: the session's PreferredDateFormats. */
    protected static CalendarHolder getDateTemplate(ConverterHost host)
    {
        return new CalendarHolder(host.getOption(ConnectionOption.PreferredDateFormats, (String[]) null));
    }

    /** The template times of day are read with. */
    protected static CalendarHolder getTimeTemplate(ConverterHost host)
    {
        return new CalendarHolder(new String[] { "HH:mm:ss.fff", "HH:mm:ss", "HH:mm" });
    }

    /** Whether the comma-separated list of type names holds the type (any case). */
    protected static boolean containsType(String types, String type)
    {
        if (types == null)
        {
            return false;
        }
        for (String t : types.split(","))
        {
            if (t.trim().equalsIgnoreCase(type))
            {
                return true;
            }
        }
        return false;
    }

    /** Reads values as DATE (91), TIME (92), TIMESTAMP (93) or text; null and blank text are null. */
    protected static class ValueReader
    {
        private final CalendarHolder dateTemplate;
        private final CalendarHolder timeTemplate;
        private final boolean utc;

        ValueReader(CalendarHolder dateTemplate, CalendarHolder timeTemplate, boolean utc)
        {
            this.dateTemplate = dateTemplate;
            this.timeTemplate = timeTemplate;
            this.utc = utc;
        }

        public Object convert(Object value, int sqlType, int length) throws OAuthException
        {
            if (value == null || value instanceof String && TextUtil.isBlank((String) value))
            {
                return null;
            }
            switch (sqlType)
            {
                case 91:
                    CalendarDate date = toDate(value);
                    date.setTime(1);
                    return date;
                case 92:
                    if (value instanceof TimeValue)
                    {
                        return value;
                    }
                    CalendarDate time = value instanceof String ? timeTemplate.parse((String) value, utc) : null;
                    if (time == null)
                    {
                        time = toDate(value);
                    }
                    return new TimeValue(time.getHour(), time.getMinute(), time.getSecond(), time.getNanos());
                case 93:
                    return toDate(value);
                case 12: case 1: case -1: case -9: case -15: case -16:
                    String text = value instanceof CalendarDate || value instanceof TimeValue ? dateTemplate.format(value) : value.toString();
                    return length > 0 && text.length() > length ? text.substring(0, length) : text;
                default:
                    throw ErrorFactory.create(ErrorCategory.CORE, "The conversion from date/time to type " + sqlType + " is unsupported.");
            }
        }

        // a date-time; a text with only a time of day goes on the current date (dependent time) or on 1900-01-01
        private CalendarDate toDate(Object value) throws OAuthException
        {
            if (value instanceof TimeValue)
            {
                TimeValue t = (TimeValue) value;
                return onBaseDate(t.getHour(), t.getMinute(), t.getSecond(), t.getNanos());
            }
            if (!(value instanceof String))
            {
                return new Converter().toDate(value, null);
            }
            String text = (String) value;
            CalendarDate d = dateTemplate.parse(text, utc);
            if (d != null)
            {
                return d;
            }
            CalendarDate t = timeTemplate.parse(text, utc);
            if (t == null)
            {
                throw ErrorFactory.create(ErrorCategory.CORE, "Could not read the date/time value '" + text + "'.");
            }
            return onBaseDate(t.getHour(), t.getMinute(), t.getSecond(), t.getNanos());
        }

        private CalendarDate onBaseDate(int hour, int minute, int second, int nanos)
        {
            if (!timeTemplate.isDependentTime())
            {
                return new CalendarDate(1900, 1, 1, hour, minute, second, nanos / 1000000);
            }
            CalendarDate today = CalendarDate.today();
            return new CalendarDate(today.getYear(), today.getMonth(), today.getDay(), hour, minute, second, nanos / 1000000);
        }
    }
}
