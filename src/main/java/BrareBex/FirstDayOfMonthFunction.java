package BrareBex;

/*
 *
 * This function determines the first day of a month. 
 * 
 */
public class FirstDayOfMonthFunction extends Function {
	public FirstDayOfMonthFunction() {
		super("FDMONTH", 91, 1, 2);
	}

	@Override
	public Object evaluate(Context ctx, Object[] params) throws Exception {
		checkArguments(params);
		
		// resolve the date parameter, falling back to the default date
		CalendarDate date = this.toDate(ctx, params[0], CalendarDate.today());
		if (params.length >= 2) {
			// shift the date by the given number of months
			date.addMonths(converter.toInt(params[1], 0));
			
		}
		return new CalendarDate(date.getYear(), date.getMonth(), 1);
	}
}
