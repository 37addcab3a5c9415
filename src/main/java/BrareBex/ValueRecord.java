/*
 * A record holding a transform Pair, reset on construction, and a Vector of Pair items. clone
 * builds a new record and copies the transform and each item's two components into new Pairs, so
 * the clone does not share Pair objects with the original.
 */
package BrareBex;

import java.util.Vector;

class ValueRecord extends RecordBase implements Cloneable
{
	private Pair transform = new Pair();
	private Vector items = new Vector();

	public ValueRecord()
	{
		transform.reset();
	}

	void applyTransform(Pair coordinate)
	{
		// Takes the two components rather than keeping the caller's Pair object, so later changes
		// to coordinate do not reach the transform.
		transform.set(coordinate.getFirst(), coordinate.getSecond());
	}

	public Pair getTransform()
	{
		return transform;
	}

	public void addItem(Pair value)
	{
		items.add(value);
	}

	public void copyItemsTo(Vector list)
	{
		int i;

		for (i = 0; i < items.size(); i++)
		{
			list.add((Value) items.get(i));
		}
	}

	public Object clone()
			throws CloneNotSupportedException
	{
		int i;
		Pair overridden;
		Pair pair;
		ValueRecord overridden2 = new ValueRecord();
		overridden2.applyTransform(transform);

		for (i = 0; i < items.size(); i++)
		{
			overridden = new Pair();
			pair = (Pair) items.get(i);
			overridden.set(pair.getFirst(), pair.getSecond());
			overridden2.items.add(overridden);
		}

		return overridden2;
	}
}
