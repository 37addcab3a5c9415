/*
 * Implements POSITION, giving the one-based place of the first argument's text within the
 * second's.
 */
package BrareBex;

/**
 * String function POSITION.
 */
public class PositionFunction extends Function
{

	public PositionFunction()
	{
		super("POSITION", 4, 2, 2);
	}

	@Override
	public Object evaluate(Context context, Object[] opValues) throws Exception
	{
		checkArguments(opValues);

		if (isNull(opValues[0]) || isNull(opValues[1]))
			return null;
		else
		{
			String source = converter.asString(opValues[1], (String) null);
			String target = converter.asString(opValues[0], (String) null);
			int indexOf = source.indexOf(target);

			// indexOf gives -1 when the text is absent, so the result is 0; for example,
			// POSITION('b', 'abc') returns 2, and a null argument returns null.
			return indexOf + 1;
		}
	}
}
