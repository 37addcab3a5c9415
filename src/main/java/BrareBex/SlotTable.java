/*
 * Preallocates, for a capacity n, an IntMap, n forward and n reverse Slots, 4n extra Slots and a
 * 4n-byte buffer, with cursor at 0; for example, n = 8 gives 32 extras and 32 bytes.
 */
package BrareBex;

class SlotTable
{
	public IntMap index;
	public Slot[] forward;
	public Slot[] reverse;
	public Slot[] extras;
	public byte[] data;
	public int cursor;

	public SlotTable(int n)
	{
		int i;

		index = new IntMap(n);

		forward = new Slot[n];
		reverse = new Slot[n];

		for (i = 0; i < n; i++)
		{
			forward[i] = new Slot();
			reverse[i] = new Slot();
		}

		extras = new Slot[n * 4];

		for (i = 0; i < n * 4; i++)
		{
			extras[i] = new Slot();
		}

		data = new byte[n * 4];
		cursor = 0;
	}
}
