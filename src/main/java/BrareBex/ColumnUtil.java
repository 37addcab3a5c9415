package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for copying column descriptions.
 */
class ColumnUtil
{
	/** A copy of the column's reserved list (reservedarea2), so that the copy of a column does not share it. */
	static List<String> copyList(ColumnDefinition col)
	{
		return col.reservedarea2 == null ? null : new ArrayList<String>(col.reservedarea2);
	}
}
