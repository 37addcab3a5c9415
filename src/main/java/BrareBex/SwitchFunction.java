package BrareBex;

/**
 * <p>Implements the CASE function. The first argument is the value to look for, followed by
 * pairs of case value and case result expressions and an optional default result expression.
 * When the first argument is null, each case value is evaluated as a condition and the result
 * of the first true condition is returned.</p>
 */
public class SwitchFunction extends Function
{
	private static ComparatorHelper comparator = new ComparatorHelper();

	private boolean ignoreCase;

	public SwitchFunction()
	{
		this(false);
	}

	public SwitchFunction(boolean ignoreCase)
	{
		super("CASE", -99, 1, 0xff);
		this.ignoreCase = ignoreCase;
	}

	@Override
	public Object evaluate(Context context, Object[] argumentValues) throws Exception
	{
		int i;

		if (argumentValues.length > 0)
		{
			// Do we have a default expression?
			boolean hasDefault = (argumentValues.length % 2 == 0);
			// Adjust last item as to not include the default expression.
			int limit = hasDefault ? argumentValues.length - 2 : argumentValues.length - 1;

			if (argumentValues[0] == null)
			{
				// No lookup value: each case value is a condition.
				for (i = 1; i <= limit; i += 2)
				{
					boolean thisConditionIsTrue = false;

					try
					{
						thisConditionIsTrue = TextUtil.toBoolean(argumentValues[i].toString(), false);
					}
					catch (Exception e)
					{
						// Ignore.
					}

					if (thisConditionIsTrue)
					{
						return argumentValues[i + 1];
					}
				}
			}
			else
			{
				// The first item is a lookup expression.
				Object lookupObject = argumentValues[0];

				for (i = 1; i <= limit; i += 2)
				{
					if (comparator.matches(lookupObject, argumentValues[i], Operator.EQUAL))
					{
						return argumentValues[i + 1];
					}
				}
			}

			// Use the default value if present.
			return hasDefault ? argumentValues[argumentValues.length - 1] : null;
		}
		else
		{
			return null;
		}
	}

	@Override
	public boolean isIgnoreCase()
	{
		return ignoreCase;
	}
}
