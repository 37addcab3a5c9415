/*
 * Implements the DAYOFWEEK expression function. A null argument yields null; otherwise the
 * argument is converted to a calendar date and its day-of-week value plus one is returned.
 */
package BrareBex;

public class DayOfWeekFunction extends Function
{
    public DayOfWeekFunction()
    {
         super("DAYOFWEEK", 4, 1, 1);
    }

    @Override
    public Object evaluate(Context context, Object[] args) throws Exception
    {
        CalendarDate c;

        this.checkArguments(args);

        if (this.isNull(args[0]))
        {
            return (null);
        }
        else
        {
            c = converter.toDate(args[0], new CalendarDate());

            return(Integer.valueOf(c.getDayOfWeek() + 1));
        }
    }

}
