/*
 * Implements DATEADD. It accepts three or four arguments, parses the count as an int and the date
 * with CalendarDate, and lowercases the interval name before looking it up in a static alias table
 * that yields a part code. It then shifts the date by that part and returns it either in default
 * string form or formatted with the optional fourth argument. Unknown intervals, microseconds and
 * nanoseconds end in an error.
 */
package BrareBex;

import java.util.Hashtable;

/**
 * <b>DATEADD</b>
 * Adds an interval to a date and returns a new datetime.
 * <b>Signature</b>
 * DATEADD(<INTERVAL>, <NUMBER>, <DATE>[, <FORMAT>])
 */
public class DateAddFunction extends ScalarFunction implements ScalarFunctionHandler  {
	
	/**
	 * Date parts representation.
	 */
	private static Hashtable datePartCodes = new Hashtable();
	static {
	    // Each lowercase interval name or abbreviation maps to a part code from 0 to 12 that the
	    // switch in evaluate reads; several aliases share one code, for example "yy" and "yyyy"
	    // both mean year.
	    datePartCodes.put("year", 0);
	    datePartCodes.put("yy", 0);
	    datePartCodes.put("yyyy", 0);
	    datePartCodes.put("quarter", 1);
	    datePartCodes.put("qq", 1);
	    datePartCodes.put("q", 1);
	    datePartCodes.put("month", 2);
	    datePartCodes.put("mm", 2);
	    datePartCodes.put("m", 2);
	    datePartCodes.put("dayofyear", 3);
	    datePartCodes.put("dy", 3);
	    datePartCodes.put("y", 3);
	    datePartCodes.put("day", 4);
	    datePartCodes.put("dd", 4);
	    datePartCodes.put("d", 4);
	    datePartCodes.put("week", 5);
	    datePartCodes.put("wk", 5);
	    datePartCodes.put("ww", 5);
	    datePartCodes.put("weekday", 6);
	    datePartCodes.put("dw", 6);
	    datePartCodes.put("hour", 7);
	    datePartCodes.put("hh", 7);
	    datePartCodes.put("minute", 8);
	    datePartCodes.put("mi", 8);
	    datePartCodes.put("n", 8);
	    datePartCodes.put("second", 9);
	    datePartCodes.put("ss", 9);
	    datePartCodes.put("s", 9);
	    datePartCodes.put("millisecond", 10);
	    datePartCodes.put("ms", 10);
	    datePartCodes.put("microsecond", 11);
	    datePartCodes.put("mcs", 11);
	    datePartCodes.put("nanosecond", 12);
	    datePartCodes.put("ns", 12);
	}
	
	//--------------------------------------------------------------------------
	/**
	 * Executes the function.
	 * @see ScalarFunctionHandler#evaluate(java.lang.String[])
	 */
	@Override
	public String evaluate(String[] args) throws OAuthException {
		
		// Check for the parameters.
		if(args.length < 3) {
			throw FunctionErrors.create(getName(), "You must set one parameter.");
		} else if(args.length > 4) {
			throw FunctionErrors.create(getName(), "You must set one parameter.");
		}
		
		// Get the int.
		int value = 0;
		try {
			// The count must parse as an int, so "1.5" or a value beyond the int range is rejected
			// with an error.
			value = Integer.parseInt(args[1]);
		} catch(Exception e) {
			throw FunctionErrors.create(getName(), "You must provide an integer. Provided [{0}].", args[1]);
		}
		
		// Get the date.
		CalendarDate date = null;
		try {
			date = CalendarDate.parse(args[2]);
		} catch(Exception e) {
			throw FunctionErrors.create(getName(), "The value is not a valid datetime. Provided [{0}].", args[2]);
		}
		
		// Get the format if available.
		String format = null;
		if(args.length > 3) {
			format = args[3];
		}
		
		// Check the date part.
		String partName = args[0] == null ? "" : args[0].toLowerCase();
		int datePart = -1;
		if (datePartCodes.containsKey(partName))
			datePart = ((Integer)datePartCodes.get(partName)).intValue();
		
		// Add to the date.
		switch(datePart) {
		case 0 : date.addYears(value); break;
		// A quarter is three months, so DATEADD('q', 2, d) adds 6 months.
		case 1 : date.addMonths(3 * value); break;
		case 2 : date.addMonths(value); break;
		case 3 : date.addDays(value); break;
		case 4 : date.addDays(value); break;
		// A week is seven days, so a count of -1 moves the date back 7 days.
		case 5 : date.addDays(7 * value); break;
		// weekday, like dayofyear, adds plain days, exactly as day does.
		case 6 : date.addDays(value); break;
		case 7 : date.addHours(value); break;
		case 8 : date.addMinutes(value); break;
		case 9 : date.addSeconds(value); break;
		case 10 : date.addMilliseconds(value); break;
		// Microseconds and nanoseconds are recognised names but still end in an error, with a
		// message distinct from the one for an unknown part.
		case 11 : throw FunctionErrors.create("dateadd", "Microsecond is not yet supported.");
		case 12 : throw FunctionErrors.create("dateadd", "Nanosecond is not yet supported.");
		default:
			throw FunctionErrors.create("dateadd", "Invalid date part string [{0}].", partName);
		}

		// Output with custom format or pure output.
		if(format == null) {
			return date.toString();
		} else {
			return date.format(format);
		}
			
	}
	
}
