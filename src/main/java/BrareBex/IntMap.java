package BrareBex;

import java.util.HashMap;

/**
 * Maps int keys to int values, sized for the given number of entries.
 */
class IntMap extends HashMap<Integer, Integer>
{
	public IntMap(int capacity)
	{
		super(capacity);
	}
}
