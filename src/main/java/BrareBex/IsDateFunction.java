/*
 * Returns 1 when the first argument parses as a date, using the optional second argument as the
 * format if it is non-empty. Returns 0 when the first argument is null or fails to parse.
 */
package BrareBex;

//
// This function returns a non-zero value if a string represents a date
//

public class IsDateFunction extends Function {
	
	public IsDateFunction() {
		super("ISDATE", 4, 1, 2);
	}
	
	@Override
	public Object evaluate(Context context, Object[] parameters) throws Exception {
		checkArguments(parameters);
		
		if (isNull(parameters[0]))
			return 0;
			
		String s = converter.asString(parameters[0], (String)null);
		String format = "";
		
		if (parameters.length > 1)
			format = converter.asString(parameters[1], (String)null);
			
		if (s != null && s.length() > 0) {
			try {
				if (format != null && format.length() > 0)
					CalendarDate.parse(s, format);
				else
					CalendarDate.parse(s);
					
				return 1;
			} catch(Exception e) {
				return 0;
			}
		}
		
		// A null or empty converted string falls through to here and gets the text "0", not the
		// number.
		return "0";
	}
	
}
