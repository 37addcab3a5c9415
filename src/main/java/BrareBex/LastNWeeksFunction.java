/*
 * Computes the start and end of the LAST_N_WEEKS range from the current date. Each end is
 * truncated to midnight and formatted by the host as a DATETIME argument.
 */
package BrareBex;

/**
 * Date range for the timespan description "LAST_N_WEEKS"
 *
 */
class LastNWeeksFunction
    extends DateRangeBase
{
    public LastNWeeksFunction(ConverterHost context)
    {
        super(context);
    }

    @Override
    public String getName()
    {
        return("LAST_N_WEEKS");
    }

    @Override
    public FunctionArgs getStart()
    {
        CalendarDate d = new CalendarDate();

        // Steps back to the current week's first day and then count more weeks. For example,
        // day-of-week 3 and count 2 go back 3 + 14 = 17 days.
        d.addDays(-1 * (d.getDayOfWeek() + (7 * super.count)));
        d  = new CalendarDate(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0);
        return (new FunctionArgs(ValueType.DATETIME, context.formatDate(d)));
    }

    @Override
    public FunctionArgs getEnd()
    {
        CalendarDate d = new CalendarDate();

        d.addDays(-1 * (d.getDayOfWeek()));
        d  = new CalendarDate(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0);
        return (new FunctionArgs(ValueType.DATETIME, context.formatDate(d)));
    }
}
