/*
 * A SortedList typed for ForeignKeyInfo whose compare and getKey forward to compareItems and
 * keyOf. As written, every pair compares 0 and every key is null, and those two methods are the
 * points a subclass can override.
 */
package BrareBex;

public class SortedItemList extends SortedList
{
	public SortedItemList()
	{
		super(new ForeignKeyInfo[0]);
	}

	public ForeignKeyInfo[] toArray()
	{
		return items.toArray(new ForeignKeyInfo[items.size()]);
	}

	public int compareItems(ForeignKeyInfo item1, ForeignKeyInfo item2)
	{
		return 0;
	}

	protected String keyOf(ForeignKeyInfo item)
	{
		return null;
	}

	@Override
	protected String getKey(Object item)
	{
		return keyOf((ForeignKeyInfo) item);
	}

	public int compare(Object a, Object b)
	{
		return compareItems((ForeignKeyInfo) a, (ForeignKeyInfo) b);
	}
}
