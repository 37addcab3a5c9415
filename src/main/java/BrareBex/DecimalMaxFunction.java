package BrareBex;

import java.math.BigDecimal;

public class DecimalMaxFunction implements ScalarFunctionHandler 
{
	public DecimalMaxFunction() {}

	@Override
	public String evaluate(String[] param, String[] scope) throws EvalException 
	{
		BigDecimal result = BigDecimal.ZERO;
		for (int i=0; i<param.length; i++)
		{
			BigDecimal val = DecimalUtil.parse(param[i], BigDecimal.ZERO);
			if (i == 0)
				result = val;
			else
				result = result.max(val);
		}
		return DecimalUtil.format(result);
	}
}
