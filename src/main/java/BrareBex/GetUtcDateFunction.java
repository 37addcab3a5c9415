package BrareBex;

import java.sql.Types;

/**
 * Returns the current timestamp, or the given date as a timestamp.
 * <p>Usage: getutcdate()</p>
 * <p>Usage (using a date string): getutcdate('0001-01-01')</p>
 * <p>Usage (using a datetime object): getutcdate(<date_object>)</p>
 */
public class GetUtcDateFunction extends Function {

    public GetUtcDateFunction() {
        super("GETUTCDATE", Types.TIMESTAMP, 0, 1);
    }

    @Override
    public Object evaluate(Context context, Object[] args) throws Exception {
        checkArguments(args);
        // Execute GetDateFunction if args is not specified.
        if (args == null || args.length <= 0) {
            return new GetDateFunction().evaluate(context, args);
        }

        Object initializationDate = args[0];
        CalendarDate calDate = null;

        // Get the calendar date if initializationDate is a String
        if (initializationDate instanceof String) {
            try {
                calDate = CalendarDate.parse((String) initializationDate);
            } catch (Exception ex) { }
        }
        // Get the calendar date if initializationDate is a CalendarDate
        else if (initializationDate instanceof CalendarDate) {
            calDate = (CalendarDate) initializationDate;
        }
        // If the input is not valid, return null
        if (calDate != null) {
            return calDate.toTimestamp();
        }

        return null;
    }
}
