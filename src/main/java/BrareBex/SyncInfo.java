package BrareBex;

/**
 * What a synchronisation keeps of a table between runs: the column whose largest value (MaxColumnCursor) marks
 * where the next run starts.
 */
public class SyncInfo
{
	public String columnName;
}
