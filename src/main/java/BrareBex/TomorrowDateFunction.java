package BrareBex;

/**
 * Date range for the timespan description "TOMORROW"
 *
 */
class TomorrowDateFunction
    extends DateRangeBase
{
    public TomorrowDateFunction(AppContext context)
    {
        super(context);
    }

    @Override
    public String getName()
    {
        return("TOMORROW");
    }

    @Override
    public ConnectionHandle getStart()
    {
        CalendarDate d = new CalendarDate();

        d.addDays(1);
        d  = new CalendarDate(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0);
        return (new ConnectionHandle(ValueType.DATETIME, context.getDateConverter().convert(d)));
    }

    @Override
    public ConnectionHandle getEnd()
    {
        CalendarDate d = new CalendarDate();

        d.addDays(2);
        d  = new CalendarDate(d.getYear(), d.getMonth(), d.getDay(), 0, 0, 0);
        return (new ConnectionHandle(ValueType.DATETIME, context.getDateConverter().convert(d)));
    }
}
