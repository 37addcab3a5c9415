/*
 * Builds the TOMORROW range as midnight one day ahead to midnight two days ahead, so it covers the
 * whole of the next day.
 */
package BrareBex;

/**
 * Date range for the timespan description "TOMORROW"
 *
 */
class TomorrowDateFunction
    extends DateRangeBase
{
    public TomorrowDateFunction(ConverterHost context)
    {
        super(context);
    }

    @Override
    public String getName()
    {
        return("TOMORROW");
    }

    @Override
    public FunctionArgs getStart()
    {
        CalendarDate d = new CalendarDate();

        d.addDays(1);
        // Rebuilding the date with zero hour, minute and second drops the current time of day, so
        // the range starts exactly at midnight.
        d  = new CalendarDate(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0);
        return (new FunctionArgs(ValueType.DATETIME, context.formatDate(d)));
    }

    @Override
    public FunctionArgs getEnd()
    {
        CalendarDate d = new CalendarDate();

        d.addDays(2);
        d  = new CalendarDate(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0);
        return (new FunctionArgs(ValueType.DATETIME, context.formatDate(d)));
    }
}
