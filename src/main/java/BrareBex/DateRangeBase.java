package BrareBex;

/**
 * A date-range pseudo function (LAST_90_DAYS, THIS_MONTH, NEXT_N_YEARS, ...): the range from its start (inclusive) to
 * its end (exclusive), each a DATETIME literal written by the session; N of the "_N_" ranges is the count.
 */
public abstract class DateRangeBase
{
    protected final ConverterHost context;
    protected int count;

    protected DateRangeBase(ConverterHost context)
    {
        this.context = context;
    }

    public abstract String getName();

    public abstract FunctionArgs getStart();

    public abstract FunctionArgs getEnd();

    public void setCount(int count)
    {
        this.count = count;
    }
}
