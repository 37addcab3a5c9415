/*
 * Implements the HOUR expression function. It returns null for a null argument, and otherwise the
 * hour field of the argument converted to a calendar date.
 */
package BrareBex;

public class HourFunction extends Function
{
    public HourFunction()
    {
         super("HOUR", 4, 1, 1);
    }

    @Override
    public Object evaluate(Context context, Object[] args) throws Exception
    {
        checkArguments(args);

        if (this.isNull(args[0]))
        {
            return (null);
        }
        else
        {
            return(Integer.valueOf(converter.toDate(args[0], new CalendarDate()).getHour()));
        }
    }

}
