package BrareBex;

/**
 * A time of day (hour, minute, second and nanoseconds), a SQL TIME value.
 */
public class TimeValue
{
    private final java.time.LocalTime time;

    public TimeValue(int hour, int minute, int second, int nanos)
    {
        this.time = java.time.LocalTime.of(hour, minute, second, nanos);
    }

    public int getHour()
    {
        return time.getHour();
    }

    public int getMinute()
    {
        return time.getMinute();
    }

    public int getSecond()
    {
        return time.getSecond();
    }

    public int getNanos()
    {
        return time.getNano();
    }

    /** The time written with a SimpleDateFormat-style pattern (HH, hh, mm, ss, SSS, a). */
    public String format(String pattern)
    {
        return time.format(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }
}
