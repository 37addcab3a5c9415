package BrareBex;

/**
 * NOW: the current date and time.
 */
public class NowFunction extends Function
{
    public NowFunction()
    {
        super("NOW", 93, 0, 0);
    }

    @Override
    public Object evaluate(Context context, Object[] args) throws Exception
    {
        checkArguments(args);
        return CalendarDate.now();
    }
}
