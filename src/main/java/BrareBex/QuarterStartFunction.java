/*
 * Registered as LDQUARTER. Returns the last day of the quarter containing the date (defaulting to
 * now), after an optional shift by whole quarters.
 */
package BrareBex;

public class QuarterStartFunction extends Function {
    @Override
    public Object evaluate(Context context, Object[] args) throws Exception {
        checkArguments(args);
        CalendarDate date = toDate(context, args[0], CalendarDate.now());
        if(args.length >= 2) {
            date.addMonths(converter.toInt(args[1], 0) * 3);
        }

        // Move forward to the last month of the current quarter.
        int month = date.getMonth();
        // For month 5, (5 - 1) % 3 is 1, so one month is added to reach month 6.
        date.addMonths(2 - (month - 1) % 3);
        return new CalendarDate(date.getYear(), date.getMonth(), date.daysInMonth());
    }

    public QuarterStartFunction() {
        super("LDQUARTER", 91, 1, 2);
    }
}
