/*
 * Returns the remainder of the first argument divided by the second, or null when either is null.
 */
package BrareBex;

import java.math.BigDecimal;

//
// This function returns the modulus of two numbers
//

public class ModFunction extends Function {
	
	public ModFunction() {
		super("MOD", -99, 2, 2);
	}
	
	@Override
	public Object evaluate(Context context, Object[] parameters) throws Exception {
		checkArguments(parameters);
		
		Object val1 = parameters[0];
		Object val2 = parameters[1];
		
		if (isNull(val1) || isNull(val2))
			return null;
			
		// The widest type present wins, in the order BigDecimal, Double, Float, Long, then int;
		// for example, 7 and 2.5 as Double give 7.0 % 2.5 = 2.0. Java's remainder keeps the
		// dividend's sign, so -7 and 3 give -1. A zero divisor throws ArithmeticException, except
		// in the Double and Float branches, which yield NaN.
		if (val1 instanceof BigDecimal || val2 instanceof BigDecimal)
			return converter.asDecimal(val1, new BigDecimal(0)).remainder(converter.asDecimal(val2, new BigDecimal(0)));
		else if (val1 instanceof Double || val2 instanceof Double)
			return (converter.asDouble(val1, 0.0) % converter.asDouble(val2, 0.0));
		else if (val1 instanceof Float || val2 instanceof Float)
			return (converter.asFloat(val1, 0.0F) % converter.asFloat(val2, 0.0F));
		else if (val1 instanceof Long || val2 instanceof Long)
			return (converter.asLong(val1, 0L) % converter.asLong(val2, 0L));
		else
			return (converter.toInt(val1, 0) % converter.toInt(val2, 0));
	}
	
}
