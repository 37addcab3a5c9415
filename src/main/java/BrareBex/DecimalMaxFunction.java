/*
 * Returns the largest of the text arguments as a decimal string; an empty argument list yields
 * zero.
 */
package BrareBex;

import java.math.BigDecimal;

public class DecimalMaxFunction implements ScalarFunctionHandler 
{
	public DecimalMaxFunction() {}

	@Override
	public String evaluate(String[] param) throws EvalException 
	{
		BigDecimal result = BigDecimal.ZERO;
		for (int i=0; i<param.length; i++)
		{
			// Unparseable text counts as zero, so ["-5","abc"] returns "0".
			BigDecimal val = NumberUtil.toDecimal(param[i], BigDecimal.ZERO);
			if (i == 0)
				result = val;
			else
				result = result.max(val);
		}
		return NumberUtil.toText(result);
	}
}
