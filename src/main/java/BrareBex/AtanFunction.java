package BrareBex;

/**
 * <b>ATAN</b>
 * Returns the arc tangent or inverse tangent of a number that you specify, in radians.
 */
public class AtanFunction extends ScalarFunction implements ScalarFunctionHandler  {

	//--------------------------------------------------------------------------
	/**
	 * Runs this function.
	 * @see ScalarFunctionHandler#evaluate(java.lang.String[])
	 */
	@Override
	public String evaluate(String[] args) throws OAuthException {
		
		// Check for the parameters.
		if(args.length != 1) {
			throw FunctionErrors.create("ATAN", "You must set one parameter.");
		}
		
		// Check for argument.
		double[] coor = new double[1];
		if(!NumberUtil.tryParse(args[0], coor)) {
			NumberUtil.reportInvalidNumber("ATAN", args[0]);
		}
		
		// Get the arc tangent.
		return "" + Math.atan(coor[0]);

	}
	
}
